/*
 * Drives the first step of changing a bound phone number: checking the old number by SMS code. A
 * tap on the get-code view validates the number, starts a countdown and asks SmsPresenter for an
 * SMS. A tap on next step sends the number and code to SysRegisterPresenter. The presenters report
 * back through the SmsView and SysRegisterView callbacks, which close the progress dialog and show
 * a toast. On success the callback opens SetNewMobileActivity with the old number.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.bridge.newbridge.SysRegisterView;
import com.dralatec.happylearn.prensenter.newprensenter.SmsPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.SysRegisterPresenter;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.TimeCountUtil;

/**
 * @Description: 验证老手机
 */
public class VerifyOldMobileActivity extends BasisTitleActivity implements SmsView, SysRegisterView {

    private static final String TAG = "VerifyOldMobileActivity";

    // 由 VerifyOldMobileActivity_ViewBinding 绑定
    EditText mOldMobileEt;
    EditText mVerCodeEt;
    TextView mGetVerCodeTv;
    TextView tvNextStep;

    private TimeCountUtil time;
    private SmsPresenter smsPresenter;
    private SysRegisterPresenter sysRegisterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_verify_old_mobile);

        setTitle("验证原手机号");

        initView();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // TimeCountUtil gets the get-code TextView, 60000 ms in total and a 1000 ms interval,
        // which is 60 one-second ticks. It reads mGetVerCodeTv, so the view binding must have
        // filled that field before initView runs.
        time = new TimeCountUtil(mGetVerCodeTv, 60000, 1000);
        smsPresenter = new SmsPresenter(this);
        sysRegisterPresenter = new SysRegisterPresenter(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code: //获取验证码
                if (verifyMobile()){
                    // The countdown starts before the request is sent. smsFail stops it again, so
                    // a failed send lets the user retry without waiting.
                    time.start();
                    showProgressDialog("", "正在获取，请稍后");
                    smsPresenter.getSms(mOldMobileEt.getText().toString());
                }else{
                    showToast("手机格式不对");
                }
                break;
            case R.id.tv_next_step: //下一步
                // This only checks that both fields are non-empty. The phone format is tested only
                // by the get-code branch, not here.
                if (mOldMobileEt.getText().toString().equals("") || mVerCodeEt.getText().toString().equals("")) {
                    showToastAll("内容请填写完整");
                } else {
                    showProgressDialog("", "正在验证...");
                    sysRegisterPresenter.verifySysRegister(mOldMobileEt.getText().toString(), mVerCodeEt.getText().toString());
                }
                break;
        }
    }


    /**
     * 获取验证码
     */
    @Override
    public void smsSuccess() {
        dismissProgressDialog();
        showToast("短信发送成功");
    }

    @Override
    public void smsFail(String code, String Error) {
        dismissProgressDialog();
        // The code "-200" is turned into a network hint. Any other code shows the error text
        // passed in by the presenter.
        if (code.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(Error);
        }
        // onFinish is called directly to put the view into its end-of-countdown state at once, and
        // cancel then stops any further ticks.
        time.onFinish();
        time.cancel();
    }

    /**
     * 验证旧手机
     */
    @Override
    public void sysRegisterSuccess() {
        dismissProgressDialog();
        Intent intent = new Intent(VerifyOldMobileActivity.this, SetNewMobileActivity.class);
        // The old number travels under the key "old_mobile", so the next activity must read that
        // same key. This activity is not finished, so Back returns to it.
        intent.putExtra("old_mobile", mOldMobileEt.getText().toString());
        startActivity(intent);
    }

    @Override
    public void sysRegisterFail(String code, String Error) {
        dismissProgressDialog();
        if (code.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(Error);
        }
    }


    /**
     * 验证手机格式
     */
    private boolean verifyMobile(){
        // Format checking is delegated entirely to RegularUtil's isMobile on the raw field text.
        return RegularUtil.getInstance(this).isMobile(mOldMobileEt.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy, so no tick touches the TextView after
        // the activity is gone.
        time.cancel();
        super.onDestroy();
    }
}
