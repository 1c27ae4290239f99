/*
 * Runs the sign-up screen, where a user enters a mobile number or email, requests a verification
 * code, sets a password and registers with an optional invite code. Three text watchers each keep
 * one flag per field, and the register button is enabled only when all three flags are true. Both
 * the get-code click and the register click first call isRegistered, which classifies the account
 * and asks WhetherRegisteredPresenter whether it is taken. The answer arrives in getResultSuccess,
 * which reads verifyRegCondition to choose between requesting an SMS or mail code and submitting
 * the registration. The presenters report back through the view callbacks, which dismiss the
 * progress dialog and show a toast; a successful registration caches the token and uid and opens
 * CompletePerInfoActivity.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.bridge.MailVerCodeView;
import com.dralatec.happylearn.bridge.RegisterView;
import com.dralatec.happylearn.bridge.VerCodeView;
import com.dralatec.happylearn.bridge.VoiceCodeView;
import com.dralatec.happylearn.bridge.WhetherRegisteredView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.RegisterJson;
import com.dralatec.happylearn.prensenter.GetVoiceCodePresenter;
import com.dralatec.happylearn.prensenter.MailVerCodePresenter;
import com.dralatec.happylearn.prensenter.RegisterPresenter;
import com.dralatec.happylearn.prensenter.VerCodePresenter;
import com.dralatec.happylearn.prensenter.WhetherRegisteredPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.TimeCountUtil;

/**
 * Implements every bridge view interface itself, so each presenter built in initData gets this
 * activity as its callback target.
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener,VerCodeView,WhetherRegisteredView,RegisterView,VoiceCodeView,MailVerCodeView {

    private static final String TAG = "RegisterActivity";
    private EditText mInviteCodeEt;
    private EditText mAccountEt;
    private EditText mVerifyCodeEt;
    private EditText mSetPwdEt;
    private TextView mGetVerifyCodeTv;
    private TextView mRegisterTv;
    private LinearLayout mVoiceLl;
    private LinearLayout mGoLoginLl;
    /**
     * Set by isRegistered to Constants.MOBILE, Constants.MAIL or null, then read by
     * getResultSuccess and the voice-code click, so it reflects the account text at the last check
     * rather than the current text.
     */
    private String accountType = null;
    private String account = null;
    private VerCodePresenter verCodePresenter;
    private WhetherRegisteredPresenter whetherRegisteredPresenter;
    private RegisterPresenter registerPresenter;
    private TimeCountUtil time;
    /**
     * Records which button started the current registered-check, Constants.GETVERCODE or
     * Constants.GOREGISTER; it must be set before isRegistered because the asynchronous answer in
     * getResultSuccess branches on it.
     */
    private String verifyRegCondition;
    /**
     * Captured when the register button is pressed and passed unchanged to
     * registerPresenter.register.
     */
    private String registerAccount;
    private String verCode;
    private String inviteCode = null;
    private GetVoiceCodePresenter voiceCodePresenter;
    private MailVerCodePresenter mailVerCodePresenter;
    /**
     * Each flag is updated only by its own field's watcher, and any edit re-evaluates all three
     * together.
     */
    private boolean isInputAccount = false;
    private boolean isInputVerCode = false;
    private boolean isInputPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ===========");
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_register);
        setTitle("注册");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mInviteCodeEt = getView(R.id.et_invite_code);
        mAccountEt = getView(R.id.et_mobile_or_email);
        mAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account counts as entered when it matches either the email or the mobile
                // pattern; text matching neither leaves the flag false and the button disabled.
                isInputAccount = RegularUtil.getInstance(RegisterActivity.this).isEmail1(mAccountEt.getText().toString())
                        || RegularUtil.getInstance(RegisterActivity.this).isMobile(mAccountEt.getText().toString());

                // These watchers use mRegisterTv, which is assigned further down in initView; this
                // works because afterTextChanged fires only on later edits, after initView has
                // finished.
                if (isInputPwd && isInputAccount && isInputVerCode) {
                    mRegisterTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mRegisterTv.setClickable(true);
                } else {
                    mRegisterTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mRegisterTv.setClickable(false);
                }
            }
        });
        mVerifyCodeEt = getView(R.id.et_verify_code);
        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code of only spaces trims to empty and keeps the flag false, but a code such
                // as " 1234" sets it true here and is still rejected on click by verifyVerCode
                // because it contains a space.
                isInputVerCode = !mVerifyCodeEt.getText().toString().trim().equals("") && mVerifyCodeEt.getText().toString().trim().length() != 0;
                Log.i(TAG, "afterTextChanged: is ver===" + isInputVerCode);
                if (isInputPwd && isInputAccount && isInputVerCode) {
                    mRegisterTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mRegisterTv.setClickable(true);
                } else {
                    mRegisterTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mRegisterTv.setClickable(false);
                }
            }
        });
        mSetPwdEt = getView(R.id.et_set_pwd);
        mSetPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same RegularUtil.isLegalPwd check that verifyPwd repeats at click time.
                isInputPwd = RegularUtil.getInstance(RegisterActivity.this).isLegalPwd(mSetPwdEt.getText().toString());
                if (isInputPwd && isInputAccount && isInputVerCode) {
                    mRegisterTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mRegisterTv.setClickable(true);
                } else {
                    mRegisterTv.setBackgroundResource(R.mipmap.btn_register_bg);
                    mRegisterTv.setClickable(false);
                }
            }
        });
        mGetVerifyCodeTv = getView(R.id.tv_get_verify_code);
        mRegisterTv = getView(R.id.tv_register);
        mVoiceLl = getView(R.id.ll_voice);
        mGoLoginLl = getView(R.id.ll_go_login);
        mGetVerifyCodeTv.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mGoLoginLl.setOnClickListener(this);
        mVoiceLl.setOnClickListener(this);

    }

    private void initData() {
        // Binds the countdown to the get-code view with the values 60000 and 1000;
        // getResultSuccess starts it, and the code failure callbacks and onDestroy stop it.
        time = new TimeCountUtil(mGetVerifyCodeTv, 60000, 1000);
        verCodePresenter = new VerCodePresenter(this);
        whetherRegisteredPresenter = new WhetherRegisteredPresenter(this);
        registerPresenter = new RegisterPresenter(this);
        voiceCodePresenter = new GetVoiceCodePresenter(this);
        mailVerCodePresenter = new MailVerCodePresenter(this);

        // Each presenter is initialised right after construction, before any click can call into
        // it.
        verCodePresenter.init();
        whetherRegisteredPresenter.init();
        registerPresenter.init();
        voiceCodePresenter.init();
        mailVerCodePresenter.init();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_login:
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                break;
            case R.id.tv_get_verify_code:
                // The get-code path skips the field checks made for registration, so isRegistered
                // alone validates the account format.
                verifyRegCondition = Constants.GETVERCODE;
                isRegistered();
                break;
            case R.id.tv_register:
                verifyRegCondition = Constants.GOREGISTER;
                registerAccount = mAccountEt.getText().toString();
                verCode = mVerifyCodeEt.getText().toString();
                // Checks run in the order account, code, password, and only the first failure is
                // reported; only when all three pass does the flow reach the registered check,
                // which in turn leads to startRegister.
                if (RegularUtil.getInstance(RegisterActivity.this).isMobile(registerAccount) || RegularUtil.getInstance(RegisterActivity.this).isEmail1(registerAccount)) {
                    if (verifyVerCode(verCode)) {
                        if (verifyPwd()) {
                            isRegistered();
                        } else {
                            Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "账号格式错误", Toast.LENGTH_SHORT).show();
                }
                break;
            // Voice codes are requested only for mobile accounts, and only while the get-code
            // button shows the retry text. accountType is null unless the last isRegistered call
            // matched an account.
            case R.id.ll_voice:
                if (accountType != null) {
                    if (mGetVerifyCodeTv.getText().toString().equals("重新获取") && accountType.equals(Constants.MOBILE)) {
                        getVoiceCode();
                    }
                    if (mGetVerifyCodeTv.getText().toString().equals("获取验证码") && accountType.equals(Constants.MOBILE)) {
                    }
                    if (accountType.equals(Constants.MOBILE) && !mGetVerifyCodeTv.getText().toString().equals("重新获取") && !mGetVerifyCodeTv.getText().toString().equals("获取验证码")) {

                    }
                    if (accountType.equals(Constants.MAIL)) {
                        Toast.makeText(RegisterActivity.this, "邮箱账号不能获取语音验证码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    //获取语音验证码
    private void getVoiceCode() {
        account = mAccountEt.getText().toString();
        showProgressDialog("", "正在获取，请稍后");
        // Sends Constants.REGISTER as the purpose and an empty third argument.
        voiceCodePresenter.getVoiceCode(account, Constants.REGISTER, "");
    }
    //进行注册
    private void startRegister() {
        String password = mSetPwdEt.getText().toString();
        boolean isMobile = RegularUtil.getInstance(RegisterActivity.this).isMobile(registerAccount);
        showProgressDialog("", "正在注册，请稍后");
        // Passes the account and code captured at click time, the password read now, two empty
        // strings, and the invite code read in getResultSuccess.
        registerPresenter.register(registerAccount, verCode, password, "", "", inviteCode);
    }

    //验证验证码
    private boolean verifyVerCode(String verCode) {
        // Rejects an empty code or any code containing a space; for example, "12 34" returns false
        // and "1234" returns true.
        if (verCode.contains(" ") || verCode.length() == 0) {
            return false;
        }
        return true;
    }
    //验证密码
    private boolean verifyPwd() {
        Log.i(TAG, "verifyPwd: ===" + mSetPwdEt.getText().toString());
        return RegularUtil.getInstance(RegisterActivity.this).isLegalPwd(mSetPwdEt.getText().toString());
    }


    //验证账号有没有注册过
    private void isRegistered() {
        boolean isMobile = false, isEmail = false;
        account = mAccountEt.getText().toString();
        Log.i(TAG, "isRegistered: ====" + account);
        if (account != null) {
            isMobile = RegularUtil.getInstance(RegisterActivity.this).isMobile(account);
            isEmail = RegularUtil.getInstance(RegisterActivity.this).isEmail1(account);
        }
        // Clears the type first so that a failed match never keeps the previous type.
        accountType = null;
        if (isMobile) {
            accountType = Constants.MOBILE;
        }
        // Email is tested after mobile, so text matching both patterns is treated as mail.
        if (isEmail) {
            accountType = Constants.MAIL;
        }
        // An unrecognised account shows a toast and sends no request, so getResultSuccess never
        // runs for it.
        if (accountType == null) {
            Toast.makeText(this, "账号输入有误", Toast.LENGTH_SHORT).show();
        } else {
            whetherRegisteredPresenter.whetherRegistered(account, accountType);
        }
    }

    @Override
    public void getResultSuccess(boolean isRegister) {
        // An already-registered account stops both flows, whether the user asked for a code or
        // pressed register.
        if (isRegister) {
            Toast.makeText(RegisterActivity.this, "该账号已被注册", Toast.LENGTH_SHORT).show();
        } else {
            if (verifyRegCondition.equals(Constants.GETVERCODE)) {
                // The countdown starts before the send request goes out; the code failure
                // callbacks stop it.
                time.start();
                // The cases are literal strings, so they match only if Constants.MAIL and
                // Constants.MOBILE hold exactly these texts; otherwise no code is requested even
                // though the countdown has started.
                switch (this.accountType) {
                    case "mail":
                        //发送邮箱验证码
                        showProgressDialog("", "正在获取，请稍后");
                        mailVerCodePresenter.getMailVerCode(account,Constants.REGISTER);
                        break;
                    case "mobile":
                        showProgressDialog("", "正在获取，请稍后");
                        verCodePresenter.getVerCode(account, Constants.REGISTER);
                        break;

                }
            }
            if (verifyRegCondition.equals(Constants.GOREGISTER)) {
                // The invite code is read only here, just before submission, and may be empty.
                inviteCode = mInviteCodeEt.getText().toString();
                startRegister();
            }
        }
    }

    //账号验证失败
    @Override
    public void getResultFail(int arg) {
        // Code -200 gets the network message, and every other code gets the generic account-check
        // message.
        if (arg == -200) {
            Toast.makeText(RegisterActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RegisterActivity.this, "验证账号失败", Toast.LENGTH_SHORT).show();
        }
    }

    //获取验证码成功
    @Override
    public void getVerCodeSuccess() {
        dismissProgressDialog();
        Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }
    //获取验证码失败
    @Override
    public void getVerCodeFail(int code,String msg) {
        dismissProgressDialog();
        Log.i(TAG, "getVerCodeFail: ===" + code);
        if (code == -200) {
            Toast.makeText(RegisterActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
        // Calls onFinish directly, so the countdown's finishing behaviour runs as soon as sending
        // fails rather than after the full interval.
        time.onFinish();
    }
    //注册成功
    @Override
    public void registerSuccess(RegisterJson json) {
        dismissProgressDialog();
        // Stores the token and the uid as an int; Integer.parseInt throws NumberFormatException if
        // getUid is not a decimal number.
        ACache.get(RegisterActivity.this).put(Constants.TOKEN, json.getToken());
        ACache.get(RegisterActivity.this).put(Constants.UID, Integer.parseInt(json.getUid()));
        startActivity(new Intent(RegisterActivity.this, CompletePerInfoActivity.class));
        // Finishing removes the sign-up screen from the back stack, so pressing Back on the next
        // screen does not return here.
        finish();
    }

    @Override
    public void registerFail(int code, String msg) {
        dismissProgressDialog();
        Log.i(TAG, "registerFail: ===" + code);
        // Unlike the code callbacks, this shows the server message for every failure code,
        // including -200.
        showToast(msg);
    }


    @Override
    public void getVoiceCodeSuccess() {
        dismissProgressDialog();
        Toast.makeText(RegisterActivity.this, "语音验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getVoiceCodeFail(int code, String msg) {
        dismissProgressDialog();
        // Uses the same split as getVerCodeFail but leaves the countdown alone, since getVoiceCode
        // never starts it.
        if (code == -200) {
            Toast.makeText(RegisterActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getMailVerCodeSuccess() {
        dismissProgressDialog();
        Toast.makeText(this,"邮箱验证码发送成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getMailVerCodeFail(int code) {
        dismissProgressDialog();
        Toast.makeText(this,"邮箱验证码发送失败",Toast.LENGTH_SHORT).show();
        // Mail failure both runs onFinish and cancels, ending the countdown that getResultSuccess
        // started for the mail code.
        time.onFinish();
        time.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown tied to mGetVerifyCodeTv before the activity is torn down.
        time.cancel();
        super.onDestroy();
    }
}
