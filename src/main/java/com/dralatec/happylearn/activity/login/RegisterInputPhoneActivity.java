/*
 * Lets a user enter a phone number to register and asks the SMS presenter to send a code to it.
 * The register button is enabled only while the text is a valid mobile number. On success the
 * number is passed under "mobile" in a Bundle to the code-entry screen. On failure a toast is
 * shown. The view fields must be bound before initView runs, because it attaches a listener to
 * et_mobile.
 */
package com.dralatec.happylearn.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.prensenter.newprensenter.SmsPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * 填写注册手机号界面
 */

public class RegisterInputPhoneActivity extends BaseTitleActivity implements SmsView {

    EditText et_mobile;

    TextView tv_register;

    TextView tv_toast;

    TextView tv_go_login;

    /**
     * Recomputed on every text change. The click handler does not read it and relies on the button
     * being disabled instead.
     */
    private boolean isInputAccount = false;
    /**
     * Captured at click time, so smsSuccess forwards the number that was sent, not any later edit.
     */
    private String account;//注册的手机号


    private SmsPresenter smsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRootContentView(R.layout.activity_register_input_phone);
        setTitle("注册");
        initView();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // The presenter reports back through smsSuccess or smsFail on this activity.
        smsPresenter = new SmsPresenter(this);
        //监听手机号，实时切换状态
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                RegularUtil regularUtil = RegularUtil.getInstance(RegisterInputPhoneActivity.this);
                isInputAccount = regularUtil.isMobile(et_mobile.getText().toString());
                if (isInputAccount) {
                    tv_toast.setVisibility(View.INVISIBLE);
                    tv_register.setBackgroundResource(R.mipmap.bg_btn_blue);
                    tv_register.setEnabled(true);
                } else {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_register.setBackgroundResource(R.mipmap.btn_register_bg);
                    tv_register.setEnabled(false);
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // No format check here, because the button is enabled only while the text passes
            // isMobile.
            case R.id.tv_register:
                account = et_mobile.getText().toString();
                showProgressDialog("", "正在获取，请稍后");
                smsPresenter.getSms(account);
                break;
            case R.id.tv_go_login:
                AppUtils.forwardStartActivity(mContext, LoginActivity.class, null, true);
                break;
        }
    }

    @Override
    public void smsSuccess() {
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", account);
        AppUtils.forwardStartActivity(mContext, RegisterInputCodeActivity.class, bundle, true);
        showToast("短信发送成功");
    }

    @Override
    public void smsFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        // Code "-200" gets a fixed network-connection message. Any other code shows the message
        // the presenter supplied.
        if (errorCode.equals("-200")) {
            showToast("亲，请检查您的网络是否正确连接");
        } else {
            showToast(errorMsg);
        }
    }
}
