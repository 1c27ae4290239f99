/*
 * Second registration step: the user enters the SMS code for the mobile number passed in the
 * intent. The countdown starts as soon as the screen opens, and the resend button stays disabled
 * until it finishes. When CodeInputHelper reports a complete code through onFinish, the code is
 * verified with SysRegisterPresenter. On success the mobile number and code are forwarded to the
 * password screen. Every presenter callback closes the progress dialog, and error code "-200" is
 * shown as a network hint instead of the server text.
 */
package com.dralatec.happylearn.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.bridge.newbridge.SysRegisterView;
import com.dralatec.happylearn.prensenter.newprensenter.SmsPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.SysRegisterPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.CountDownButton;

/**
 * 输入验证码页面
 */
public class RegisterInputCodeActivity extends BaseTitleActivity implements SmsView, SysRegisterView, CodeInputHelper.OnInputFinishListener, View.OnClickListener {

    private TextView tv_tips;
    private String mobile;
    private SmsPresenter smsPresenter;
    private CodeInputHelper codeInputHelper;
    private CountDownButton send_code;
    private SysRegisterPresenter sysRegisterPresenter;
    private String verifCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_register_input_code);
        setTitle("注册");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        tv_tips = getView(R.id.tv_tips);
        send_code = getView(R.id.send_code);
        // The countdown listener re-enables the button when time runs out; this is the only place
        // it becomes clickable again.
        send_code.setCountFinishListener(countFinishListener);
        send_code.setOnClickListener(this);
        codeInputHelper = new CodeInputHelper(this, this);
        mobile = getIntent().getStringExtra("mobile");
        tv_tips.setText("已向您的手机"
                + StringUtils.hideMobileNO(mobile) + "发送验证码");
        // The timer starts on entry, so a resend is possible only after the first countdown ends.
        send_code.start();
    }

    private void initData() {
        smsPresenter = new SmsPresenter(this);
        sysRegisterPresenter = new SysRegisterPresenter(this);
    }

    //验证码计时
    private CountDownButton.OnCountFinishListener countFinishListener = new CountDownButton.OnCountFinishListener() {
        @Override
        public void onFinish(View view) {
            send_code.setEnabled(true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                // A resend shows progress, asks the presenter for a new SMS, then restarts the
                // countdown and disables the button until it finishes.
                showProgressDialog("", "正在获取，请稍后");
                smsPresenter.getSms(mobile);
                send_code.start();
                send_code.setEnabled(false);
                break;
        }
    }

    @Override
    public void smsSuccess() {
        dismissProgressDialog();
        showToast("短信发送成功");
    }

    @Override
    public void smsFail(String code,String error) {
        dismissProgressDialog();
        // Error code "-200" is treated as a connectivity problem. Any other code shows the
        // server-supplied message.
        if (code .equals( "-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        }else{
            showToast(error);
        }
    }

    @Override
    public void sysRegisterSuccess() {
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mobile",mobile);
        // verifCode is the value captured in onFinish, so the password screen gets exactly the
        // code that was just verified.
        bundle.putString("code",verifCode);
        AppUtils.forwardStartActivity(this, RegisterInputPasswordActivity.class, bundle,false);
    }

    @Override
    public void sysRegisterFail(String code, String error) {
        dismissProgressDialog();
        if (code .equals( "-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        }else{
            showToast(error);
        }
    }

    @Override
    public void onFinish(String s) {
        // The code is stored before verification so that sysRegisterSuccess can forward it.
        verifCode = s;
        showProgressDialog("", "正在验证...");
        sysRegisterPresenter.verifySysRegister(mobile,verifCode);
    }
}
