/*
 * Login screen with two routes into the same presenter call: account and password, or WeChat
 * authorization through UMShareAPI, whose openid is then sent as the account. The activity is the
 * presenter's view. On success it writes the returned profile and token into ACache and the shared
 * request header, opens HomeActivity and finishes. On failure it either opens BindAccountActivity
 * or shows a message. The text watchers make the login button clickable only while an account is
 * typed and the password passes the legality check. When started with action 1, it first shows a
 * dialog that leads to offline content.
 */
package com.dralatec.happylearn.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.MyCacheActivity;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.LoginNormalView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.prensenter.LoginPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.LoginNormalPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SecretUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/*
        登录页面
* */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, LoginNormalView {
    private static final String TAG = "LoginActivity";

    public static final String APP_ID_WEXIN = "YOUR_WECHAT_APP_ID";//这里写上自己创建应用后的appID

    private RelativeLayout mWxLoginRl;
    private EditText mMobileOrEmailEt;
    private EditText mPwdEt;
    private TextView mForgetPwdTv;
    private TextView mLoginTv;
    private TextView mRegisterNowTv;
    private String account;
    private String pwd;
    private LoginPresenter mLoginPresenter;
    /**
     * Set by verifyAccountType on each login attempt. It stays empty when the account matches none
     * of the checks.
     */
    private String accountType = "";
    /**
     * Updated by the two text watchers; the login button is enabled only while both flags are
     * true.
     */
    private boolean isInputAccount = false;
    private boolean isInputPwd = false;
    private SHARE_MEDIA shareMedia;
    //openid
    private String openId, accessToken;
    private IWXAPI wxApi;
    private UMShareAPI mShareAPI;
    /**
     * Read from the launching intent's "action" extra, defaulting to 0. A value of 1 opens the
     * offline dialog when the screen is built.
     */
    private int action = 0;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);

        setTitle("登录");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // Any token cached from an earlier session is blanked before the user logs in;
        // LoginNormalSuccess stores the new one.
        ACache.get(this).put(Constants.TOKEN, "");
        setRootContentView(R.layout.activity_login);
        action = getIntent().getIntExtra("action", 0);
        mWxLoginRl = getView(R.id.rl_wx_login);
        mMobileOrEmailEt = getView(R.id.et_mobile_or_email);
        mMobileOrEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked for the account here; its format is classified later,
                // in verifyAccountType.
                isInputAccount = !TextUtils.isEmpty(mMobileOrEmailEt.getText().toString());
                if (isInputPwd && isInputAccount) {
                    mLoginTv.setBackgroundResource(R.mipmap.bg_wx_login);
                    mLoginTv.setClickable(true);
                } else {
                    mLoginTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mLoginTv.setClickable(false);
                }
            }
        });
        mPwdEt = getView(R.id.et_pwd);
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password must pass RegularUtil.isLegalPwd, not merely be non-empty, before
                // the button is enabled.
                isInputPwd = RegularUtil.getInstance(LoginActivity.this).isLegalPwd(mPwdEt.getText().toString());
                if (isInputPwd && isInputAccount) {
                    mLoginTv.setBackgroundResource(R.mipmap.bg_wx_login);
                    mLoginTv.setClickable(true);
                } else {
                    mLoginTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mLoginTv.setClickable(false);
                }
            }
        });
        mForgetPwdTv = getView(R.id.tv_forget_pwd);
        // Both watchers reference mLoginTv, which is assigned here. They run only on later text
        // changes, after this assignment.
        mLoginTv = getView(R.id.tv_login);
        mRegisterNowTv = getView(R.id.tv_register_now);

        mWxLoginRl.setOnClickListener(this);
        mForgetPwdTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mRegisterNowTv.setOnClickListener(this);
        if (action == 1) {
            showExitDialog("网络未连接，马上去看离线内容吧~");
        }
    }

    @Override
    public void showExitDialog(String message) {
        // The dialog object is reused across calls, but each call inflates a fresh layout and sets
        // its message and listeners again.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = View.inflate(this, R.layout.broken_alert_dialog, null);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) window.findViewById(R.id.dialog_message_tv)).setText(message);

        // This button only shows a no-network toast and closes the dialog; the other button opens
        // MyCacheActivity.
        window.findViewById(R.id.yes_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LoginActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.no_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到离线
                Intent intent = new Intent(getApplicationContext(), MyCacheActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }


    private void initData() {
        loginNormalPresenter = new LoginNormalPresenter(this);
        mShareAPI = UMShareAPI.get(this);
    }

    private LoginNormalPresenter loginNormalPresenter;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx_login://微信登录
                // The WeChat API object is created and registered with the app id on every tap,
                // before authorization starts.
                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WEXIN);
                wxApi.registerApp(APP_ID_WEXIN);
                auth("wechat");
                break;
            case R.id.tv_forget_pwd://忘记密码
                startActivity(new Intent(this, RetrievePwdActivity.class));
                break;
            case R.id.tv_login://登录
                account = mMobileOrEmailEt.getText().toString();
                pwd = mPwdEt.getText().toString();

                // Empty fields stop here with a prompt. Otherwise the account is classified and
                // sent.
                if (account.equals("") || pwd.equals("")) {
                    showToast("请输入您的账号或密码");
                } else {
                    verifyAccountType();
                }
                break;
            case R.id.tv_register_now://立即注册
                startActivity(new Intent(this, RegisterInputPhoneActivity.class));
                break;
        }
    }

    //    验证账号格式
    private void verifyAccountType() {
        // The checks run in sequence and each match overwrites the one before. So when more than
        // one pattern matches, MESS wins over MAIL and MAIL wins over MOBILE. An account that
        // matches none is sent with an empty type.
        accountType = "";
        if (RegularUtil.getInstance(this).isMobile(account)) {
            accountType = Constants.MOBILE;
        }
        if (RegularUtil.getInstance(this).isEmail1(account)) {
            accountType = Constants.MAIL;
        }
        if (RegularUtil.getInstance(this).isMess(account) || RegularUtil.getInstance(this).isBatch(account)) {
            accountType = Constants.MESS;
        }
        pwd = mPwdEt.getText().toString();
        showProgressDialog("", "正在登录，请稍后");
        try {
            // The password is encoded by SecretUtil and then URL-encoded before it reaches the
            // presenter. Any exception here is only logged, and no request is made.
            String password = URLEncoder.encode(SecretUtil.encode(pwd));
            loginNormalPresenter.loginNormal(account, password, accountType, "");
        } catch (Exception e) {
            Log.d("error ====", e.toString());
        }


    }


    /**
     * 授权。授权成功后进行微信登录
     *
     * @param plat
     */
    private void auth(String plat) {
        Log.i(TAG, "auth: plat======" + plat);
        // The plat argument is only logged; the platform used is WEIXIN in every case.
        shareMedia = SHARE_MEDIA.WEIXIN;
        // mShareAPI is normally set in initData; the else branch fetches it again if it is still
        // null.
        if (mShareAPI != null) {
            mShareAPI.doOauthVerify(LoginActivity.this, shareMedia, umAuthListener);
        } else {
            mShareAPI = UMShareAPI.get(this);
            mShareAPI.doOauthVerify(LoginActivity.this, shareMedia, umAuthListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish the authorization and deliver it to
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i(TAG, "onComplete: action===" + action);
            Log.i(TAG, "onComplete: ===========" + data.keySet());

            // The openid and access_token from the authorization map are cached and then used by
            // ssoLogin. A missing openid comes back as null, and ssoLogin then does nothing.
            openId = data.get("openid");
            accessToken = data.get("access_token");

            Log.i(TAG, "onComplete: openid====" + openId);
            //获取openId，如果openId存在，就用这个openid像服务器微信登录
            ACache.get(LoginActivity.this).put(Constants.OPEN_ID, openId);
            ACache.get(LoginActivity.this).put(Constants.ACCESS_TOKEN, accessToken);
            ssoLogin();//后台校验
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i(TAG, "onError:============ auth error");

            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i(TAG, "onCancel: auth cancel");
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 进行微信登录，后台是否有该用户信息
     */
    private void ssoLogin() {
        if (openId != null) {
            Log.i(TAG, "ssoLogin: openid========" + openId);
            ACache.get(this).put("OPENID", openId);
            //微信登录
            showProgressDialog("", "正在登录，请稍后");
            // On this route the cached openid is passed as the account, with type "weixin" and the
            // openid as the last argument. Success and failure come back through the same
            // callbacks as password login.
            loginNormalPresenter.loginNormal(ACache.get(this).getAsString(Constants.OPEN_ID), "123456", "weixin", openId);

        }
    }

    @Override
    public void LoginNormalSuccess(UserInfoJson userInfoJson, String token) {
        dismissProgressDialog();
        // This writes the profile fields the other screens read back from ACache, such as the head
        // image and nickname shown by BindAccountActivity. The token also goes into the shared
        // Constants.header map.
        ACache.get(this).put(Constants.UID, userInfoJson.getId());
        ACache.get(this).put(Constants.TOKEN, token);
        Constants.header.put(Constants.TOKEN, token);
        ACache.get(this).put(Constants.MOBILE, userInfoJson.getMobile() + "");
        if (userInfoJson.getName() != null) {
            ACache.get(this).put(Constants.NAME, userInfoJson.getName());
        }
        ACache.get(this).put(Constants.HEAD_IMG, userInfoJson.getImg());
        ACache.get(this).put(Constants.MAIL, userInfoJson.getMail());
        ACache.get(this).put(Constants.NICKNAME, userInfoJson.getAlias());
        //年级
        Map<String, String> gradeMap = new HashMap<>();
        gradeMap.put("1", "一年级");
        gradeMap.put("2", "二年级");
        gradeMap.put("3", "三年级");
        gradeMap.put("4", "四年级");
        gradeMap.put("5", "五年级");
        gradeMap.put("6", "六年级");
        gradeMap.put("7", "初一");
        gradeMap.put("8", "初二");
        gradeMap.put("9", "初三");
        gradeMap.put("10", "高一");
        gradeMap.put("11", "高二");
        gradeMap.put("12", "高三");
        gradeMap.put("13", "大学");
        gradeMap.put("14", "幼升小");
        // A missing or empty grade leaves both grade entries as they were.
        if (userInfoJson.getGrade() != null && !userInfoJson.getGrade().equals("")) {
            ACache.get(this).put(Constants.GRADE_NUM, userInfoJson.getGrade());
            ACache.get(this).put(Constants.GRADE, gradeMap.get(userInfoJson.getGrade()));
        }

        ACache.get(this).put(Constants.SCORE, userInfoJson.getScore() + "");
        ACache.get(this).put(Constants.SIGN, userInfoJson.getSign() + "");
        ACache.get(this).put(Constants.WRONG_COUNT, userInfoJson.getWrongCount() + "");
        ACache.get(this).put(Constants.IS_MEMBER, userInfoJson.getIsMember() + "");
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the login screen from the back stack once HomeActivity is opened.
        finish();
    }

    @Override
    public void LoginNormalFail(String resCode, String msg) {
        dismissProgressDialog();

        // Code -2034, or the server message saying no WeChat account is bound, opens
        // BindAccountActivity without finishing this screen. Code -200 is treated as a network
        // failure, and any other failure shows the server's message.
        if (resCode.equals("-2034")) {
            startActivity(new Intent(this, BindAccountActivity.class));
        } else if (resCode.equals("-200")) {
            showToast("亲，请检查您的网络是否正确连接");
        } else {
            if (msg.equals("没有绑定微信")) {
                //                提示跳转到绑定微信页面,暂时就跳过去

                startActivity(new Intent(this, BindAccountActivity.class));
            } else {
                showToast(msg);
            }

        }
    }
}
