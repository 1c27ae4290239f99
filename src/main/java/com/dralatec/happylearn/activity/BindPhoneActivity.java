/*
 * Lets the user bind a new mobile number. The get-code button validates the number, starts a
 * countdown and asks SmsPresenter to send an SMS. The submit button sends the number and code to
 * BindMobilePresenter. Both presenters report back through the SmsView and BindMobileView
 * callbacks, which close the progress dialog and show a toast. On a successful bind, the number is
 * cached, a "MOBILE_CHANGED" string is posted on the default EventBus, and the screen closes. The
 * four view fields are assigned by BindPhoneActivity_ViewBinding, and initView relies on them
 * already being bound.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.BindMobileView;
import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.newprensenter.BindMobilePresenter;
import com.dralatec.happylearn.prensenter.newprensenter.SmsPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.TimeCountUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机界面
 */

public class BindPhoneActivity extends BasisTitleActivity implements SmsView, BindMobileView {
    private static final String TAG = "BindPhoneActivity";

    // 视图由 BindPhoneActivity_ViewBinding 绑定
    EditText mOldMobileEt;
    EditText mVerCodeEt;
    TextView mGetVerCodeTv;
    TextView tvNextStep;

    private SmsPresenter smsPresenter;
    private TimeCountUtil time;//time是定时器
    private BindMobilePresenter bindMobilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_verify_old_mobile);
        setTitle("绑定新手机");

        initView();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        //时间插件，用于发送验证码计时器
        time = new TimeCountUtil(mGetVerCodeTv, 60000, 1000);
        // The next-step button's label is overwritten here with 提交 (submit).
        tvNextStep.setText("提交");
        smsPresenter = new SmsPresenter(this);
        bindMobilePresenter = new BindMobilePresenter(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:
                //获取验证码
                if (verifyMobile()) {
                    // The countdown starts before the request is sent; smsFail stops it again so
                    // the user can retry at once.
                    time.start();
                    showProgressDialog("", "正在获取，请稍后");
                    smsPresenter.getSms(mOldMobileEt.getText().toString());
                } else {
                    showToast("手机格式不对");
                }
                break;

            case R.id.tv_next_step:
                //绑定手机号码
                if (!mOldMobileEt.getText().toString().equals("") && !mVerCodeEt.getText().toString().equals("")) {
                    showProgressDialog("", "正在验证...");
                    bindMobilePresenter.bindMobile(mOldMobileEt.getText().toString(), mVerCodeEt.getText().toString());
                } else {
                    showToastAll("内容请填写完整");
                }
                break;
        }
    }

    @Override
    public void smsSuccess() {
        dismissProgressDialog();
        showToast("短信发送成功");
    }

    @Override
    public void smsFail(String errorCode, String message) {
        dismissProgressDialog();
        // Error code "-200" gets a fixed network message; any other code shows the message passed
        // in.
        if (errorCode.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(message);
        }
        // onFinish is invoked directly and cancel then stops further ticks, so a failed send ends
        // the countdown instead of running out its 60 seconds.
        time.onFinish();
        time.cancel();
    }

    @Override
    public void bindMobileSuccess() {
        dismissProgressDialog();
        showToast("绑定成功");
        // Caches the text currently in the mobile field under Constants.MOBILE, so later reads of
        // that key see the new number.
        ACache.get().put(Constants.MOBILE,mOldMobileEt.getText().toString());

        // Subscribers receive a plain String event, not an EventBusBean.
        EventBus.getDefault().post("MOBILE_CHANGED");
        finish();
    }

    @Override
    public void bindMobileFail(String errorCode, String message) {
        dismissProgressDialog();
        if (errorCode.equals("-200")){
            showToast("亲，请检查你的网络是否正确连接");
        }else {
            showToast(message);
        }
    }
    /**
     * 检查手机号是否合法
     */
    private boolean verifyMobile() {
        // The format rule lives entirely in RegularUtil.isMobile; this only supplies the field's
        // text.
        return RegularUtil.getInstance(this).isMobile(mOldMobileEt.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it does not keep ticking against the views of a destroyed activity.
        time.cancel();
        super.onDestroy();
    }
}
