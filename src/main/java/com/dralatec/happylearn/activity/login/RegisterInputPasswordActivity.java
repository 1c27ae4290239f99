/*
 * Final registration step, which sets the password. The mobile number and verification code arrive
 * as intent extras from the code screen. A TextWatcher enables the register button only for
 * passwords of at least 6 characters. The password is transformed by SecretUtil, URL-encoded and
 * sent with the mobile number and code through RegisterNewPresenter. On success the uid and token
 * are cached and the stack is cleared to open the grade screen.
 */
package com.dralatec.happylearn.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.RegisterNewView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.newprensenter.RegisterNewPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SecretUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import io.vov.vitamio.utils.Log;

import java.net.URLEncoder;

/**
 * 注册设置密码页面
 */
public class RegisterInputPasswordActivity extends BaseTitleActivity implements RegisterNewView, View.OnClickListener {
    /**
     * These package-private views are used directly in initView.
     */
    TextView tv_register;
    EditText et_password;
    TextView tv_toast;
    private RegisterNewPresenter register;
    private String mobile;
    private String verifCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_register_input_password);
        setTitle("注册");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        tv_register.setOnClickListener(this);
        // Both extras are read from the intent that RegisterInputCodeActivity builds in
        // sysRegisterSuccess.
        mobile = getIntent().getStringExtra("mobile");
        verifCode = getIntent().getStringExtra("code");
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = et_password.getText().toString();
                // Length counts UTF-16 chars. "abc12" (5) keeps the button disabled and shows the
                // hint, while "abc123" (6) enables it.
                boolean isPass = !TextUtils.isEmpty(password) && password.length() >= 6;
                if (isPass) {
                    tv_toast.setVisibility(View.INVISIBLE);
                    tv_register.setBackgroundResource(R.mipmap.bg_btn_blue);
                    tv_register.setEnabled(true);
                } else {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_register.setBackgroundResource(R.mipmap.btn_register_bg);
                    tv_register.setEnabled(false);
                }
                // An empty field hides the hint again while the button stays disabled, so the hint
                // appears only for a partial password.
                if (TextUtils.isEmpty(password)) {
                    tv_toast.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initData() {
        register = new RegisterNewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                startRegister();
                break;
        }
    }


    private void startRegister() {
        String password = et_password.getText().toString();
        showProgressDialog("", "正在注册，请稍后");
        try {
            // The single-argument URLEncoder.encode uses the platform default charset on
            // SecretUtil's output before it goes to the presenter.
            password = URLEncoder.encode(SecretUtil.encode(password));
            register.register(mobile, verifCode, password,"");
        } catch (Exception e) {

        }
    }


    @Override
    public void registerSuccess(int uid, String token) {
        dismissProgressDialog();
        Log.i("dog",uid+"");
        // The uid and token are cached before navigation so the grade screen's update request can
        // find them.
        ACache.get(this).put(Constants.UID, uid);
        ACache.get(this).put(Constants.TOKEN, token);
        // The activity stack is cleared on the way to grade selection, so Back cannot return to
        // the registration steps.
        AppUtils.forwardStartClearActivity(mContext, RegisterInputGradeActivity.class, null, false);
        showToast("注册成功");
    }

    @Override
    public void registerFail(String code, String error) {
        dismissProgressDialog();
        showToast(error);
    }


}
