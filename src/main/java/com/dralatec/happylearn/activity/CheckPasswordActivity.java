/*
 * Asks an already-known user to re-enter the password, then logs in with the mobile number cached
 * under Constants.MOBILE. A text watcher dims the login button and makes it unclickable while the
 * field is empty. onClick sends the request through LoginNormalPresenter, which answers through
 * LoginNormalSuccess or LoginNormalFail. On success the token is cached and added to the shared
 * request header, the profile fields are cached, and EyeshieldSettingActivity replaces this
 * screen.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.LoginNormalView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.prensenter.newprensenter.LoginNormalPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SecretUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CheckPasswordActivity extends BaseTitleActivity implements View.OnClickListener, LoginNormalView {

    private EditText mPwdEt;
    private TextView mLoginTv;
    private LoginNormalPresenter loginNormalPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_login_check_password);
        setTitle("验证您的身份");
        loginNormalPresenter = new LoginNormalPresenter(this);

        mPwdEt = getView(R.id.et_pwd);
        mLoginTv = getView(R.id.tv_login);
        // setOnClickListener makes the view clickable, so until the first edit the button accepts
        // taps whatever the layout says.
        mLoginTv.setOnClickListener(this);
        // The watcher fires only on edits, so the button's initial look comes from the layout.
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mPwdEt.getText().toString())) {
                    //背景设置为亮色
                    mLoginTv.setBackgroundResource(R.mipmap.bg_wx_login);
                    mLoginTv.setClickable(true);
                } else {
                    //背景设置为暗色
                    mLoginTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mLoginTv.setClickable(false);
                }
            }
        });
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                //进行登录逻辑
                if (mPwdEt.getText().toString().equals("")) {
                    showToast("请输入您的密码");
                    return;
                }
                showProgressDialog("", "正在验证，请稍后");
                // The mobile comes from the cache, not from user input. Constants.MOBILE is also
                // passed as the third argument, with an empty fourth. The password goes encrypted,
                // as the login screen sends it (isEencrypt=1).
                try {
                    // URLEncoder.encode percent-escapes reserved characters in the output of
                    // SecretUtil.encode; the one-argument form uses the platform default charset.
                    loginNormalPresenter.loginNormal(ACache.get(this).getAsString(Constants.MOBILE), URLEncoder.encode(SecretUtil.encode(mPwdEt.getText().toString())), Constants.MOBILE, "");
                } catch (Exception e) {
                    // Any exception only closes the dialog, and the user sees no message.
                    dismissProgressDialog();
                }
                break;
        }
    }
    @Override
    public void LoginNormalSuccess(UserInfoJson userinfo, String token) {
        dismissProgressDialog();
        dismissProgressDialog();
        // The user id is cached as an Integer; the other entries are cached as strings.
        ACache.get(this).put(Constants.UID, Integer.valueOf(userinfo.getId()));
        ACache.get(this).put(Constants.TOKEN, token);
        //把token存在请求头中
        Constants.header.put(Constants.TOKEN,token);
        //保存用户信息
        ACache.get(this).put(Constants.MOBILE, "" + userinfo.getMobile());
        ACache.get(this).put(Constants.NAME, userinfo.getName());
        ACache.get(this).put(Constants.HEAD_IMG, userinfo.getImg());
        ACache.get(this).put(Constants.MAIL, userinfo.getMail());
        ACache.get(this).put(Constants.NICKNAME, userinfo.getAlias());

        // Maps grade codes to labels: for example, "7" gives 初一 and "14" gives 幼升小; a code without
        // an entry gives null.
        Map<String, String> map = new HashMap<>();
        map.put("1", "一年级");
        map.put("2", "二年级");
        map.put("3", "三年级");
        map.put("4", "四年级");
        map.put("5", "五年级");
        map.put("6", "六年级");
        map.put("7", "初一");
        map.put("8", "初二");
        map.put("9", "初三");
        map.put("10", "高一");
        map.put("11", "高二");
        map.put("12", "高三");
        map.put("13", "大学");
        map.put("14", "幼升小");
        // A missing or empty grade leaves any previously cached grade values in place.
        if (userinfo.getGrade() != null && !userinfo.getGrade().isEmpty()){
            ACache.get(this).put(Constants.GRADE_NUM, userinfo.getGrade());
            ACache.get(this).put(Constants.GRADE, map.get(userinfo.getGrade()));
        }

        ACache.get(this).put(Constants.SCORE, "" + userinfo.getScore());
        ACache.get(this).put(Constants.SIGN, "" + userinfo.getSign());
        ACache.get(this).put(Constants.WRONG_COUNT, "" + userinfo.getWrongCount());
        ACache.get(this).put(Constants.IS_MEMBER,"" + userinfo.getIsMember());

        // Finishing here removes this screen from the back stack, so Back does not return to the
        // password prompt.
        startActivity(new Intent(this, EyeshieldSettingActivity.class));
        finish();
    }

    @Override
    public void LoginNormalFail(String errorCode, String message) {
        dismissProgressDialog();
        // Unlike the other screens, no error code is checked; the message is shown as given.
        showToast(message);
    }
}
