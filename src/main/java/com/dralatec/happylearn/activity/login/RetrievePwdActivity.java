/*
 * Resets a forgotten password in two phases and then logs the user in. The code button checks the
 * number, starts a timer and requests an SMS. The finish button's label serves as the phase flag:
 * while it reads "校验验证码" a click verifies the code. sysRegisterSuccess then shows the new-password
 * field and relabels the button "提交", so the next click submits the reset. After forgetPwdSuccess
 * the activity logs in with the same number and new password, caches the returned profile and
 * token, and opens the home screen. Each presenter calls back into the matching success or fail
 * method here.
 */
package com.dralatec.happylearn.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.ForgetUserPwdView;
import com.dralatec.happylearn.bridge.newbridge.LoginNormalView;
import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.bridge.newbridge.SysRegisterView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.prensenter.newprensenter.ForgetPwdNewPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.LoginNormalPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.SmsPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.SysRegisterPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SecretUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.TimeCountUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RetrievePwdActivity extends BaseTitleActivity implements SmsView, SysRegisterView, ForgetUserPwdView, LoginNormalView {
    private static final String TAG = "RetrievePwdActivity";

    TextView tvVerifyCode;
    EditText etMobile;
    EditText etVerifyCode;
    EditText etNewPwd;
    TextView tvFinish;

    /**
     * Read from the inputs on each click. forgetPwdSuccess reuses mobile and newPwd, so it uses
     * the values from the submit click even if the inputs change afterwards.
     */
    private String mobile, verifyCode, newPwd;

    private TimeCountUtil time;
    private SmsPresenter smsPresenter;
    private SysRegisterPresenter sysRegisterPresenter;
    private ForgetPwdNewPresenter forgetPwdNewPresenter;
    private LoginNormalPresenter loginNormalPresenter;
    private RegularUtil regularUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRootContentView(R.layout.activity_retrieve_pwd);
        setTitle("找回密码");

        regularUtil = RegularUtil.getInstance(this);
        initView();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // The timer is given the code button view; it is started when a code is requested and
        // cancelled on failure and in onDestroy.
        time = new TimeCountUtil(tvVerifyCode, 60000, 1000);
        smsPresenter = new SmsPresenter(this);
        sysRegisterPresenter = new SysRegisterPresenter(this);
        forgetPwdNewPresenter = new ForgetPwdNewPresenter(this);
        loginNormalPresenter = new LoginNormalPresenter(this);
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:
                mobile = etMobile.getText().toString();
                // The timer starts only for a valid number, and it starts before the SMS request
                // completes.
                if (regularUtil.isMobile(mobile)) {
                    time.start();
                    showProgressDialog("", "正在获取，请稍后");
                    smsPresenter.getSms(mobile);
                } else {
                    showToast("手机格式不对");
                }
                break;

            case R.id.tv_finish:
                mobile = etMobile.getText().toString();
                verifyCode = etVerifyCode.getText().toString();
                newPwd = etNewPwd.getText().toString();
                // The label alone picks the branch: any text other than "校验验证码" takes the submit
                // branch.
                if (tvFinish.getText().toString().equals("校验验证码")) {
                    if (!regularUtil.isMobile(mobile)) {
                        showToast("手机格式不对");
                    } else if (verifyCode.equals("")) {
                        showToast("验证码不能为空");
                    } else {
                        showProgressDialog("", "正在验证...");
                        sysRegisterPresenter.verifySysRegister(mobile, verifyCode);
                    }
                } else {
                    if (!regularUtil.isMobile(mobile)) {
                        showToast("手机格式不对");
                    } else if (verifyCode.equals("")) {
                        showToast("验证码不能为空");
                    } else if (newPwd.equals("")) {
                        showToast("请输入新的密码");
                    } else {
                        showProgressDialog("", "正在修改...");
                        try {
                            // The password is encoded with SecretUtil and then URL-encoded before
                            // it reaches the presenter. forgetPwdSuccess repeats the same two
                            // steps for the login.
                            String newP = URLEncoder.encode(SecretUtil.encode(newPwd));
                            forgetPwdNewPresenter.rewritePwd(mobile, verifyCode, newP);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
        }
    }

    ////////////////////////////////////接口请求//////////////////////////////////////
    //短信验证码接口
    @Override
    public void smsSuccess() {
        dismissProgressDialog();
        showToast("短信发送成功");
    }

    @Override
    public void smsFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        if (errorCode.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(errorMsg);
        }
        // Ends the timer early after a failed send: onFinish runs its finishing step at once, and
        // then cancel stops the timer.
        time.onFinish();
        time.cancel();
    }

    //校验短信验证码
    @Override
    public void sysRegisterSuccess() {
        dismissProgressDialog();
        // Showing the field and changing the label switches onClick to the submit branch for the
        // next tap.
        etNewPwd.setVisibility(View.VISIBLE);
        tvFinish.setText("提交");
    }

    @Override
    public void sysRegisterFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        if (errorCode.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(errorMsg);
        }
    }

    //忘记密码接口，重置密码
    @Override
    public void forgetPwdSuccess() {
        dismissProgressDialog();
        // The reset dialog is dismissed before the login dialog is shown, so the two never
        // overlap.
        showToast("设置成功");
        showProgressDialog("", "正在登录，请稍后");
        try {
            String newP = URLEncoder.encode(SecretUtil.encode(newPwd));
            // Logs in with the reset number and the password read at submit time, encoded the same
            // way as for the reset.
            loginNormalPresenter.loginNormal(mobile, newP,"mobile","");
        } catch (Exception e) {

        }
    }

    @Override
    public void forgetPwdFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        if (errorCode.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(errorMsg);
        }
    }
    ////////////////////////////////////登录成功回调///////////////////////////////////////
    @Override
    public void LoginNormalSuccess(UserInfoJson UData, String JWT) {
        dismissProgressDialog();

        Log.i(TAG, "loginSuccess: ===" + UData.getUid());

        //已登录，缓存用户信息
        ACache.get(this).put(Constants.UID, Integer.valueOf(UData.getId()));
        // The token is written both to the cache and to the shared Constants.header map, so code
        // that reads that map sees it without going through the cache.
        ACache.get(this).put(Constants.TOKEN, JWT);
        Constants.header.put(Constants.TOKEN, JWT);
        ACache.get(this).put(Constants.MOBILE, "" + UData.getMobile());
        ACache.get(this).put(Constants.NAME, UData.getName());
        ACache.get(this).put(Constants.HEAD_IMG, UData.getImg());
        ACache.get(this).put(Constants.MAIL, UData.getMail());
        ACache.get(this).put(Constants.NICKNAME, UData.getAlias());

        // Maps grade codes "1" to "14" to display names; for example, "7" becomes "初一". map.get
        // returns null for any code outside this set.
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
        // Only a non-null, non-empty grade is cached, both as the raw code and as its display
        // name.
        if (UData.getGrade() != null && !UData.getGrade().equals("")) {
            ACache.get(this).put(Constants.GRADE_NUM, UData.getGrade());
            ACache.get(this).put(Constants.GRADE, map.get(UData.getGrade()));
        }

        ACache.get(this).put(Constants.SCORE, "" + UData.getScore());
        ACache.get(this).put(Constants.SIGN, "" + UData.getSign());
        ACache.get(this).put(Constants.WRONG_COUNT, "" + UData.getWrongCount());
        ACache.get(this).put(Constants.IS_MEMBER, "" + UData.getIsMember());
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes this screen from the back stack after the home screen is started.
        finish();
    }

    @Override
    public void LoginNormalFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        if (errorCode.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer started in onClick, so it does not outlive the activity.
        time.cancel();
        super.onDestroy();
    }
}
