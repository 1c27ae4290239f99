/*
 * Binds an existing account to the open id kept in the cache: the user types a mobile number or
 * email and a password, and the login request carries that open id. Two text watchers keep the
 * bind button's look and clickability in step with the input. A tap re-validates both fields and
 * picks the account type. It then sends the request through LoginNormalPresenter with a progress
 * dialog shown. The success callbacks copy the returned profile and token into ACache and the
 * shared request header, then start HomeActivity on a cleared task and finish the host activity.
 */
package com.dralatec.happylearn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.bridge.LoginView;
import com.dralatec.happylearn.bridge.newbridge.LoginNormalView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.prensenter.LoginPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.LoginNormalPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.Des3;
import com.dralatec.happylearn.utils.RegularUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:旧用户绑定账号
 */
public class BindOldAccountFragment extends BaseFragment implements View.OnClickListener ,LoginView,LoginNormalView{
    private static final String TAG = BindOldAccountFragment.class.getSimpleName();
    private EditText mAccountEt, mPwdEt;
    private TextView mBindTv;
    private LoginPresenter loginPresenter;
    private LoginNormalPresenter loginNormalPresenter;
    /**
     * Each flag is recomputed only by its own field's watcher, and each watcher reads the other
     * flag as last set, so the button turns blue only after both fields have held valid text.
     */
    private boolean isInputAccount = false, isInputPwd = false;//输入格式正确的监听
    private Activity mContext;

    /**
     * The framework recreates fragments through this no-arg constructor, so mContext stays null
     * here until onCreateView fills it from the host activity.
     */
    public BindOldAccountFragment() {
    }

    /**
     * mContext is set here, or from the host activity when the framework recreates the fragment,
     * and every validator, toast, cache write and navigation goes through it.
     */
    public BindOldAccountFragment(Activity context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // Inflating with a null parent means the layout root gets no layout params from a
        // container.
        ViewGroup mBindView = (ViewGroup) inflater.inflate(R.layout.fragment_bind_old, null);
        initView(mBindView);
        initData();
        return mBindView;
    }

    private void initView(ViewGroup group) {
        mAccountEt = group.findViewById(R.id.et_account);
        mAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account counts as valid when it passes either the email check or the mobile
                // check; for any other text the button goes grey and unclickable.
                isInputAccount = RegularUtil.getInstance(mContext).isEmail1(mAccountEt.getText().toString()) || RegularUtil.getInstance(mContext).isMobile(mAccountEt.getText().toString());
                if (isInputPwd && isInputAccount) {
                    mBindTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mBindTv.setClickable(true);
                } else {
                    mBindTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mBindTv.setClickable(false);
                }
            }
        });
        mPwdEt = group.findViewById(R.id.et_login_pwd);
        mPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher, but re-checks only the password and reuses the
                // cached account flag.
                isInputPwd = RegularUtil.getInstance(mContext).isLegalPwd(mPwdEt.getText().toString());
                if (isInputPwd && isInputAccount) {
                    mBindTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mBindTv.setClickable(true);
                } else {
                    mBindTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mBindTv.setClickable(false);
                }
            }
        });
        // Assigned after the watchers are registered; this is fine because the watchers use it
        // only when text changes, after initView has returned.
        mBindTv = group.findViewById(R.id.tv_bind_account);
        // setOnClickListener makes the view clickable, so the button can be tapped before any text
        // is typed; onClick repeats every format check for that reason.
        mBindTv.setOnClickListener(this);
    }

    private void initData() {

        // The LoginView callbacks (loginSuccess / loginFail) pair with this presenter, while the
        // bind request below goes through loginNormalPresenter.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.init();

        loginNormalPresenter = new LoginNormalPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_account:
                String accountStr = mAccountEt.getText().toString();
                final String pwdStr = mPwdEt.getText().toString();
                // The account is checked before the password, so a bad account shows only the
                // account error even when the password is also wrong.
                if (RegularUtil.getInstance(mContext).isMobile(accountStr) || RegularUtil.getInstance(mContext).isEmail1(accountStr)) {
                    if (!RegularUtil.getInstance(mContext).isLegalPwd(pwdStr)) {
                        Toast.makeText(mContext, "密码格式错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(mContext, "账号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The email check runs after the mobile check, so if text matched both, MAIL would
                // win.
                String type = null;
                if (RegularUtil.getInstance(mContext).isMobile(accountStr)) {//当输入的是手机号
                    type = Constants.MOBILE;
                }
                if (RegularUtil.getInstance(mContext).isEmail1(accountStr)) {//当输入的是邮箱
                    type = Constants.MAIL;
                }

                if (type != null) {
                    // Both LoginNormal callbacks dismiss this dialog. The password is passed
                    // through Des3.encode and then URL-encoded, and the open id is read from the
                    // cache at tap time.
                    showProgressDialog("","正在绑定，请稍后");
                    loginNormalPresenter.loginNormal(accountStr, URLEncoder.encode(Des3.encode(pwdStr)), type,ACache.get(mContext).getAsString(Constants.OPEN_ID));
                } else {
                    Toast.makeText(mContext, "账号格式错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runs after a successful bind. The token comes from the separate accessToken argument, not
     * from the profile object.
     */
    @Override
    public void LoginNormalSuccess(UserInfoJson userInfoJson, String accessToken) {
        dismissProgressDialog();
        Log.i(TAG, "loginSuccess: ===" + userInfoJson.getUid());
        ACache.get(mContext).put(Constants.UID, userInfoJson.getUid());
        ACache.get(mContext).put(Constants.TOKEN, accessToken);
        // Putting the token into the shared header map lets later requests that use
        // Constants.header send it.
        Constants.header.put(Constants.TOKEN,accessToken);
        ACache.get(mContext).put(Constants.MOBILE, userInfoJson.getMobile());
        ACache.get(mContext).put(Constants.NAME, userInfoJson.getName());
        ACache.get(mContext).put(Constants.HEAD_IMG, userInfoJson.getImg());
        ACache.get(mContext).put(Constants.MAIL, userInfoJson.getMail());
        ACache.get(mContext).put(Constants.NICKNAME, userInfoJson.getAlias());
        // Maps the numeric grade code to its display name; for example, grade "7" stores GRADE_NUM
        // "7" and GRADE "初一".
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

        // The grade keys are written only for a non-empty code; a code missing from the map stores
        // a null GRADE through map.get.
        if (userInfoJson.getGrade() != null && !userInfoJson.getGrade().isEmpty()) {
            ACache.get(mContext).put(Constants.GRADE_NUM, (userInfoJson.getGrade()));
            ACache.get(mContext).put(Constants.GRADE, map.get(userInfoJson.getGrade()));
        }

        // Concatenating with "" turns each value into text, so a null value is stored as the
        // string "null".
        ACache.get(mContext).put(Constants.SCORE, userInfoJson.getScore() + "");
        ACache.get(mContext).put(Constants.SIGN, userInfoJson.getSign() + "");
        ACache.get(mContext).put(Constants.WRONG_COUNT, userInfoJson.getWrongCount() + "");
        ACache.get(mContext).put(Constants.IS_MEMBER, userInfoJson.getIsMember() + "");

        // NEW_TASK plus CLEAR_TASK makes HomeActivity the root of a fresh task, and finishing the
        // host activity removes it as well.
        Intent intent = new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        mContext.finish();
    }

    @Override
    public void LoginNormalFail(String code, String msg) {
        dismissProgressDialog();
        // The string code "-200" gets a fixed network message; any other code shows the server's
        // msg text.
        if (code.equals("-200")) {//没有网络了
            Toast.makeText(mContext, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same caching as LoginNormalSuccess, but the token is taken from the profile itself.
     */
    @Override
    public void loginSuccess(UserInfoJson userInfoJson) {
        dismissProgressDialog();
        Log.i(TAG, "loginSuccess: ===" + userInfoJson.getUid());
        ACache.get(mContext).put(Constants.UID, userInfoJson.getUid());
        ACache.get(mContext).put(Constants.TOKEN, userInfoJson.getToken());
        Constants.header.put(Constants.TOKEN,userInfoJson.getToken());
        ACache.get(mContext).put(Constants.MOBILE, userInfoJson.getMobile());
        ACache.get(mContext).put(Constants.NAME, userInfoJson.getName());
        ACache.get(mContext).put(Constants.HEAD_IMG, userInfoJson.getImg());
        ACache.get(mContext).put(Constants.MAIL, userInfoJson.getMail());
        ACache.get(mContext).put(Constants.NICKNAME, userInfoJson.getAlias());
        Map<String, String> map = new HashMap<>();
        // This table differs from the one above: "0" and "13" map to an empty name.
        map.put("0", "");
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
        map.put("13", "");
        map.put("14", "幼升小");

        if (userInfoJson.getGrade() != null && !userInfoJson.getGrade().isEmpty()) {
            ACache.get(mContext).put(Constants.GRADE_NUM, (userInfoJson.getGrade()));
            ACache.get(mContext).put(Constants.GRADE, map.get(userInfoJson.getGrade()));
        }

        ACache.get(mContext).put(Constants.SCORE, userInfoJson.getScore() + "");
        // These three values are put as returned, without the "" concatenation used in
        // LoginNormalSuccess.
        ACache.get(mContext).put(Constants.SIGN, userInfoJson.getSign());
        ACache.get(mContext).put(Constants.WRONG_COUNT, userInfoJson.getWrongCount());
        ACache.get(mContext).put(Constants.IS_MEMBER, userInfoJson.getIsMember());

        Intent intent = new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        mContext.finish();
    }

    @Override
    public void loginFail(int code, String msg) {
        dismissProgressDialog();
        if (code == -200) {
            Toast.makeText(mContext, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
