/*
 * Signs a user in with an account and password, or through WeChat. Two text watchers keep the
 * login button's look and clickability in step with two checks: whether the account parses as a
 * mobile number or email, and whether the password passes validation. A tap then picks the account
 * type and calls the presenter. The WeChat path runs UMShareAPI OAuth, stores the returned openid
 * and access token, and logs in with them. The presenter reports back through onLoginSuccess,
 * which caches the profile in preferences and opens HomeActivity, or through onLoginFail, which
 * maps error codes to toasts or to account binding.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.callback.ChangePwdCallback;
import com.dralatec.happylearn.constant.PrefKeys;
import com.dralatec.happylearn.interactor.ChangePwdPresenter;
import com.dralatec.happylearn.util.InputValidator;
import com.dralatec.happylearn.util.PreferenceHelper;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, ChangePwdCallback {
    /**
     * Passed to both createWXAPI and registerApp each time the WeChat option is tapped.
     */
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    private static final String TAG = LoginActivity.class.getSimpleName();
    private RelativeLayout wxLoginLayout;
    private EditText mobileOrEmailInput;
    private EditText pwdInput;
    private TextView forgetPwdView;
    private TextView loginButton;
    private TextView registerNowView;
    private ChangePwdPresenter presenter;
    private UMShareAPI shareAPI;
    private SHARE_MEDIA shareMedia;
    private String openId;
    private String accessToken;
    private IWXAPI wxApi;
    /**
     * doLogin sets this to the key that matches the account's format, and the value is kept
     * between attempts; null means no format has matched yet.
     */
    private String accountType = null;
    private String account;
    private String password;
    /**
     * Each watcher updates only its own flag and reads the other, so the button turns on only when
     * both inputs pass; both flags start false.
     */
    private boolean accountValid = false;
    private boolean passwordValid = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        setTitleText("登录");
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentLayout(R.layout.activity_login);
        wxLoginLayout = (RelativeLayout) findView(R.id.rl_wx_login);
        mobileOrEmailInput = (EditText) findView(R.id.et_mobile_or_email);
        mobileOrEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Either format counts as a valid account. The button gets the blue background and
                // becomes clickable only if the last password check also passed.
                accountValid = InputValidator.getInstance(LoginActivity.this).isEmail(mobileOrEmailInput.getText().toString()) || InputValidator.getInstance(LoginActivity.this).isMobile(mobileOrEmailInput.getText().toString());
                if (passwordValid && accountValid) {
                    loginButton.setBackgroundResource(R.mipmap.bg_btn_blue);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.mipmap.btn_register_bg);
                    loginButton.setClickable(false);
                }
            }
        });
        pwdInput = (EditText) findView(R.id.et_pwd);
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher with the roles of the two flags swapped.
                passwordValid = InputValidator.getInstance(LoginActivity.this).isPassword(pwdInput.getText().toString());
                if (passwordValid && accountValid) {
                    loginButton.setBackgroundResource(R.mipmap.bg_btn_blue);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.mipmap.btn_register_bg);
                    loginButton.setClickable(false);
                }
            }
        });
        forgetPwdView = (TextView) findView(R.id.tv_forget_pwd);
        loginButton = (TextView) findView(R.id.tv_login);
        registerNowView = (TextView) findView(R.id.tv_register_now);

        // All four views share this activity's onClick, which dispatches on the view id.
        wxLoginLayout.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerNowView.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new ChangePwdPresenter(this);
        presenter.init();
        shareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //微信登录
            case R.id.rl_wx_login:
                // The API object is rebuilt and registered on every tap before authorisation
                // starts; the plat argument is only logged.
                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), wxAppId);
                wxApi.registerApp(wxAppId);
                startWeChatAuth("wechat");
                break;
            //忘记密码
            case R.id.tv_forget_pwd:
                startActivity(new Intent(LoginActivity.this, RetrievePwdActivity.class));
                break;
            //登录
            case R.id.tv_login:
                // Captures the current text into the fields that doLogin reads.
                account = mobileOrEmailInput.getText().toString();
                password = pwdInput.getText().toString();
                doLogin();
                break;
            //立即注册
            case R.id.tv_register_now:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

        }
    }

    private void doLogin() {
        // Both checks run, so a value that matches both formats ends up as MAIL. If neither
        // matches and no earlier attempt set a type, nothing is sent and no dialog appears.
        if (InputValidator.getInstance(this).isMobile(account)) {
            accountType = PrefKeys.MOBILE;
        }
        if (InputValidator.getInstance(this).isEmail(account)) {
            accountType = PrefKeys.MAIL;
        }
        if (accountType != null) {
            password = pwdInput.getText().toString();
            // The dialog stays up until onLoginSuccess or onLoginFail dismisses it.
            showLoading("", "正在登录，请稍后");
            presenter.login(account, password, accountType, "android", "");
        }

    }

    /**
     * 微信登录第一步
     */
    private void startWeChatAuth(String plat) {
        Log.i(TAG, "auth: plat======" + plat);
        shareMedia = SHARE_MEDIA.WEIXIN;
        // UMShareAPI is fetched again if the field is null; the result arrives in authListener,
        // relayed through onActivityResult.
        if (shareAPI != null) {
            shareAPI.doOauthVerify(LoginActivity.this, shareMedia, authListener);
        } else {
            shareAPI = UMShareAPI.get(this);
            shareAPI.doOauthVerify(LoginActivity.this, shareMedia, authListener);
        }
    }

    /**
     * 微信登录第二步
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            Log.i(TAG, "onComplete: action===" + action);
            Log.i(TAG, "onComplete: ===========" + map.keySet());
            // The openid and access_token entries are read from the OAuth result map. Both are
            // saved to preferences before ssoLogin, which reads the openid back from there.
            openId = map.get("openid");
            accessToken = map.get("access_token");
            Log.i(TAG, "onComplete: openid====" + openId);
            Log.i(TAG, "onComplete: access_token received");
            PreferenceHelper.getInstance(LoginActivity.this).put(PrefKeys.WX_OPEN_ID, openId);
            PreferenceHelper.getInstance(LoginActivity.this).put(PrefKeys.WX_ACCESS_TOKEN, accessToken);
            ssoLogin();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            // Errors and cancellation only show a toast; no login is attempted.
            Log.i(TAG, "onError:============ auth error");
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Log.i(TAG, "onCancel: auth cancel");
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to UMShareAPI so it can deliver the OAuth outcome to
        // authListener; shareAPI is set in initPresenter before any auth can start.
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信登录 第三步 获取openid & accessToken 无痛登录
     */
    private void ssoLogin() {
        // Without an openid nothing is sent. Otherwise the presenter receives the stored openid as
        // the account, a fixed password value, the WECHAT type, and the openid again as the last
        // argument.
        if (openId != null) {
            Log.i(TAG, "ssoLogin: openid========" + openId);
            PreferenceHelper.getInstance(this).put("OPENID", openId);
            showLoading("", "正在登录，请稍后");
            presenter.login(PreferenceHelper.getInstance(this).getString(PrefKeys.WX_OPEN_ID), "123", PrefKeys.WECHAT, "android", openId);

        }
    }

    @Override
    public void onLoginSuccess(UserInfoJson userInfoJson) {
        dismissLoading();
        Log.i(TAG, "loginSuccess: ===" + userInfoJson.getUid());

        // UID, SIGN and WRONG_COUNT are passed as Integer via Integer.valueOf, while SCORE is
        // turned into a string by appending "".
        PreferenceHelper.getInstance(this).put(PrefKeys.UID, Integer.valueOf(userInfoJson.getUid()));
        PreferenceHelper.getInstance(this).put(PrefKeys.TOKEN, userInfoJson.getToken());
        PreferenceHelper.getInstance(this).put(PrefKeys.MOBILE, userInfoJson.getMobile());
        PreferenceHelper.getInstance(this).put(PrefKeys.NAME, userInfoJson.getName());
        PreferenceHelper.getInstance(this).put(PrefKeys.IMG, userInfoJson.getImg());
        PreferenceHelper.getInstance(this).put(PrefKeys.MAIL, userInfoJson.getMail());
        PreferenceHelper.getInstance(this).put(PrefKeys.ALIAS, userInfoJson.getAlias());

        // Maps the grade code to its display name. For example, grade "4" stores GRADE "4" and
        // GRADE_NAME 高一, while a code outside 0 to 7 gets null from the map as its name.
        Map<String, String> gradeMap = new HashMap<>();
        gradeMap.put("0", "");
        gradeMap.put("1", "初一");
        gradeMap.put("2", "初二");
        gradeMap.put("3", "初三");
        gradeMap.put("4", "高一");
        gradeMap.put("5", "高二");
        gradeMap.put("6", "高三");
        gradeMap.put("7", "全年级");

        // A null or empty grade leaves both grade keys untouched.
        if (userInfoJson.getGrade() != null && !userInfoJson.getGrade().isEmpty()) {

            PreferenceHelper.getInstance(this).put(PrefKeys.GRADE, userInfoJson.getGrade());
            PreferenceHelper.getInstance(this).put(PrefKeys.GRADE_NAME, gradeMap.get(userInfoJson.getGrade()));
        }
        PreferenceHelper.getInstance(this).put(PrefKeys.SCORE, userInfoJson.getScore() + "");
        PreferenceHelper.getInstance(this).put(PrefKeys.SIGN, Integer.valueOf(userInfoJson.getSign()));
        PreferenceHelper.getInstance(this).put(PrefKeys.WRONG_COUNT, Integer.valueOf(userInfoJson.getWrongCount()));
        PreferenceHelper.getInstance(this).put(PrefKeys.IS_MEMBER, userInfoJson.getIsMember());
        // HomeActivity is started and this screen finishes, so Back does not return to the login
        // form.
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();

    }

    @Override
    public void onLoginFail(int code) {
        // The loading dialog is dismissed before any branch runs, including the jump to account
        // binding.
        dismissLoading();
        Log.i(TAG, "loginFail: " + code);
        // Any code not listed here falls through to the generic login-failure toast.
        if (code == -2034) {
            //没有绑定账号，跳转绑定

            startActivity(new Intent(LoginActivity.this, BindAccountActivity.class));

        } else if (code == -2000) {
            //用户不存在
            Toast.makeText(LoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
        } else if (code == -2005) {
            //验证码错误
            Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else if (code == -2006) {
            //密码错误
            Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
        } else if (code == -2007 || code == -2036) {
            //该账号已注册
            Toast.makeText(LoginActivity.this, "该账号已注册", Toast.LENGTH_SHORT).show();
        } else if (code == -2009) {
            //此账号已被冻结
            Toast.makeText(LoginActivity.this, "此账号已被冻结" + code, Toast.LENGTH_SHORT).show();
        } else if (code == -200) {
            //连接失败，请检查网络
            Toast.makeText(LoginActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            //登录失败
            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }

    }

}
