/*
 * Runs the password-recovery form: account, verification code, new password and its confirmation.
 * Four text watchers keep a validity flag per field, and they enable the finish button only when
 * all four flags hold. Both the get-code and finish clicks go through checkAccountAndSendCode, and
 * requestType tells onAccountChecked which path to follow. The get-code path starts the countdown
 * and sends a mobile or mail code. The finish path resets the password, then logs in with the new
 * password. On a successful login the user's profile is saved to PreferenceHelper and HomeActivity
 * opens.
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
import com.dralatec.happylearn.callback.ChangePwdCallback;
import com.dralatec.happylearn.callback.LoginCallback;
import com.dralatec.happylearn.callback.ResetPwdCallback;
import com.dralatec.happylearn.callback.SendCodeCallback;
import com.dralatec.happylearn.callback.VerifyAccountCallback;
import com.dralatec.happylearn.callback.VerifyCodeCallback;
import com.dralatec.happylearn.callback.VoiceCodeCallback;
import com.dralatec.happylearn.constant.PrefKeys;
import com.dralatec.happylearn.presenter.ChangePwdPresenter;
import com.dralatec.happylearn.presenter.LoginPresenter;
import com.dralatec.happylearn.presenter.ResetPwdPresenter;
import com.dralatec.happylearn.presenter.SendCodePresenter;
import com.dralatec.happylearn.presenter.VerifyAccountPresenter;
import com.dralatec.happylearn.presenter.VerifyCodePresenter;
import com.dralatec.happylearn.presenter.VoiceCodePresenter;
import com.dralatec.happylearn.util.CountDownTimer;
import com.dralatec.happylearn.util.InputValidator;
import com.dralatec.happylearn.util.PreferenceHelper;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.VerifyVerCodeJson;

import java.util.HashMap;
import java.util.Map;

public class RetrievePwdActivity extends BaseTitleActivity implements View.OnClickListener, VerifyAccountCallback,
        ResetPwdCallback, SendCodeCallback, VoiceCodeCallback, LoginCallback, ChangePwdCallback,VerifyCodeCallback {

    private static final String TAG = "RetrievePwdActivity";
    private EditText mobileOrEmailInput;
    private EditText verifyCodeInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    private TextView getCodeButton;
    private TextView finishButton;
    private LinearLayout voiceLayout;

    private VerifyAccountPresenter verifyAccountPresenter;
    private VoiceCodePresenter voiceCodePresenter;
    private VerifyCodePresenter verifyCodePresenter;
    private ResetPwdPresenter resetPwdPresenter;
    private SendCodePresenter sendCodePresenter;
    private LoginPresenter loginPresenter;
    private ChangePwdPresenter changePwdPresenter;

    /**
     * Set to PrefKeys.REQUEST_GET_CODE or PrefKeys.REQUEST_RESET_PWD just before
     * checkAccountAndSendCode, and read in onAccountChecked to choose the next request.
     */
    private String requestType;
    private String account;
    /**
     * PrefKeys.MOBILE, PrefKeys.MAIL or null, written only by checkAccountAndSendCode; the
     * voice-code click and onAccountChecked both depend on it.
     */
    private String accountType;
    /**
     * Filled by checkNewPassword and checkPasswordsMatch during the finish click, then used as the
     * login password in onResetPwdSuccess and onVerifyCodeResult.
     */
    private String newPassword;
    private String confirmPassword;
    private String verifyCode;
    private CountDownTimer countDownTimer;
    private InputValidator inputValidator;

    // 各输入项的校验结果
    private boolean accountValid = false;
    private boolean verifyCodeValid = false;
    private boolean newPwdValid = false;
    private boolean confirmPwdValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_retrieve_pwd);
        setTitleText("找回密码");
        inputValidator = InputValidator.getInstance(RetrievePwdActivity.this);
        // bindInputs must run before initPresenters, because the CountDownTimer is built around
        // getCodeButton, which bindInputs assigns.
        bindInputs();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void bindInputs() {
        mobileOrEmailInput = (EditText) findView(R.id.et_mobile_or_email);
        // The watchers use getCodeButton and finishButton, which are assigned further down in this
        // method; this works because afterTextChanged fires only on later edits.
        mobileOrEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account counts as valid when InputValidator accepts it as either an email
                // address or a mobile number.
                accountValid = inputValidator.isEmail(mobileOrEmailInput.getText().toString())
                        || inputValidator.isMobile(mobileOrEmailInput.getText().toString());
                if (accountValid) {
                    getCodeButton.setClickable(true);
                } else {
                    getCodeButton.setClickable(false);
                }
                // The same all-four-flags check is repeated in every watcher, so an edit to any
                // field re-evaluates the finish button and its background.
                if (accountValid && verifyCodeValid && newPwdValid && confirmPwdValid) {
                    finishButton.setClickable(true);
                    finishButton.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    finishButton.setClickable(false);
                    finishButton.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        verifyCodeInput = (EditText) findView(R.id.et_verify_code);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank text passes here: "  " trims to empty and fails, while "12 34"
                // passes even though isValidVerifyCode later rejects it for the space.
                verifyCodeValid = verifyCodeInput.getText().toString().trim().length() > 0;
                if (accountValid && verifyCodeValid && newPwdValid && confirmPwdValid) {
                    finishButton.setClickable(true);
                    finishButton.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    finishButton.setClickable(false);
                    finishButton.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });

        newPwdInput = (EditText) findView(R.id.et_new_pwd);
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPwdValid = inputValidator.isPassword(newPwdInput.getText().toString());
                if (accountValid && verifyCodeValid && newPwdValid && confirmPwdValid) {
                    finishButton.setClickable(true);
                    finishButton.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    finishButton.setClickable(false);
                    finishButton.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });

        confirmPwdInput = (EditText) findView(R.id.et_confirm_new_pwd);
        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the format of the confirmation is checked here; whether it equals the new
                // password is checked on the finish click by checkPasswordsMatch.
                confirmPwdValid = inputValidator.isPassword(confirmPwdInput.getText().toString());
                if (accountValid && verifyCodeValid && newPwdValid && confirmPwdValid) {
                    finishButton.setClickable(true);
                    finishButton.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    finishButton.setClickable(false);
                    finishButton.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });

        getCodeButton = (TextView) findView(R.id.tv_get_verify_code);
        finishButton = (TextView) findView(R.id.tv_finish);
        voiceLayout = (LinearLayout) findView(R.id.ll_voice);

        getCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
    }

    private void initPresenters() {
        // Bound to getCodeButton with arguments 60 * 1000 = 60000 and 1000; it is started in
        // onAccountChecked and ended early in onVerCodeSendFail.
        countDownTimer = new CountDownTimer(getCodeButton, 60 * 1000, 1000);
        verifyAccountPresenter = new VerifyAccountPresenter(this);
        sendCodePresenter = new SendCodePresenter(this);
        loginPresenter = new LoginPresenter(this);
        voiceCodePresenter = new VoiceCodePresenter(this);
        verifyCodePresenter = new VerifyCodePresenter(this);
        resetPwdPresenter = new ResetPwdPresenter(this);
        changePwdPresenter = new ChangePwdPresenter(this);

        // Each presenter is constructed with this activity as its callback and initialised only
        // after all of them exist.
        verifyAccountPresenter.init();
        sendCodePresenter.init();
        loginPresenter.init();
        voiceCodePresenter.init();
        verifyCodePresenter.init();
        resetPwdPresenter.init();
        changePwdPresenter.init();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                requestType = PrefKeys.REQUEST_GET_CODE;
                checkAccountAndSendCode();
                break;
            case R.id.ll_voice:
                // A voice code is requested only after an account check has set accountType, only
                // for mobile accounts, and only while the code button reads "重新获取"; mail accounts
                // get a toast instead.
                if (accountType != null) {
                    if (getCodeButton.getText().toString().equals("重新获取")
                            && accountType.equals(PrefKeys.MOBILE)) {
                        requestVoiceCode();
                    }
                    if (getCodeButton.getText().toString().equals("获取验证码")
                            && accountType.equals(PrefKeys.MOBILE)) {
                    }
                    if (accountType.equals(PrefKeys.MOBILE) && !getCodeButton.getText().toString().equals("重新获取")
                            && !getCodeButton.getText().toString().equals("获取验证码")) {
                    }
                    if (accountType.equals(PrefKeys.MAIL)) {
                        Toast.makeText(RetrievePwdActivity.this, "邮箱账号不能获取语音验证码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_go_login:
                startActivity(new Intent(RetrievePwdActivity.this, LoginActivity.class));
                break;
            // The checks run in order and the first failure shows its toast; only when all pass
            // does the account check run, now with requestType set to REQUEST_RESET_PWD.
            case R.id.tv_finish:
                requestType = PrefKeys.REQUEST_RESET_PWD;
                account = mobileOrEmailInput.getText().toString();
                verifyCode = verifyCodeInput.getText().toString();
                if (!InputValidator.getInstance(RetrievePwdActivity.this).isMobile(account) && !InputValidator.getInstance(RetrievePwdActivity.this).isEmail(account)) {
                    Toast.makeText(RetrievePwdActivity.this, "账号格式错误", Toast.LENGTH_SHORT).show();
                } else if (!isValidVerifyCode(verifyCode)) {
                    Toast.makeText(RetrievePwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                } else if (!checkNewPassword()) {
                    Toast.makeText(RetrievePwdActivity.this, "密码格式错误", Toast.LENGTH_SHORT).show();
                } else if (!checkPasswordsMatch()) {
                    Toast.makeText(RetrievePwdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    checkAccountAndSendCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends to the account stored by the last checkAccountAndSendCode, not to whatever is
     * currently typed.
     */
    private void requestVoiceCode() {
        showLoading("", "正在获取，请稍后");
        voiceCodePresenter.sendVoiceCode(account, PrefKeys.CODE_TYPE_VOICE, "");
    }

    /**
     * Rejects empty input and any ordinary space: "" and "12 34" give false, "1234" gives true.
     */
    private boolean isValidVerifyCode(String verifyCode) {
        if (verifyCode.contains(" ")||verifyCode.length()==0) {
            return false;
        }
        return true;
    }

    /**
     * Stores the typed password in newPassword as a side effect, so later callbacks reuse it.
     */
    private boolean checkNewPassword() {
        newPassword = newPwdInput.getText().toString();
        if (InputValidator.getInstance(RetrievePwdActivity.this).isPassword(newPassword)) {
            return true;
        }
        return false;
    }

    /**
     * Both the format and exact equality must hold: "abc123" against "abc124" gives false even if
     * both are well formed.
     */
    private boolean checkPasswordsMatch() {
        newPassword = newPwdInput.getText().toString();
        confirmPassword = confirmPwdInput.getText().toString();
        if (InputValidator.getInstance(RetrievePwdActivity.this).isPassword(confirmPassword) && newPassword.equals(confirmPassword)) {
            return true;
        }
        return false;
    }

    private void checkAccountAndSendCode() {

        account = mobileOrEmailInput.getText().toString();
        Log.i(TAG, "isRegistered: ====" + account);
        boolean validMobile = false, validEmail = false;
        if (account != null) {
            validMobile = InputValidator.getInstance(RetrievePwdActivity.this).isMobile(account);
            validEmail = InputValidator.getInstance(RetrievePwdActivity.this).isEmail(account);
        }
        // Reset first so that a type from an earlier valid entry is not kept for invalid input; if
        // both validators accept the text, mail wins because it is assigned last.
        accountType = null;
        if (validMobile) {
            accountType = PrefKeys.MOBILE;
        }
        if (validEmail) {
            accountType = PrefKeys.MAIL;
        }
        if (accountType != null) {
            // The registration result comes back through onAccountChecked, or through
            // onAccountCheckFail if the request fails.
            sendCodePresenter.checkAccount(account, accountType);
        } else {
            Toast.makeText(RetrievePwdActivity.this, "账号输入有误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送验证码成功。
     */
    @Override
    public void onVerCodeSendSuccess() {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取验证码失败。
     *
     * @param errorCode
     */
    @Override
    public void onVerCodeSendFail(int errorCode) {
        dismissLoading();
        Log.i(TAG, "getVerCodeFail: ===" + errorCode);
        // Three specific codes get their own messages (network failure, the daily send limit,
        // fetch failure); any other code gets the generic send-failure toast.
        if (errorCode == -200) {
            Toast.makeText(RetrievePwdActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else if (errorCode == -2008) {
            Toast.makeText(RetrievePwdActivity.this, "当日发送验证码超过5次", Toast.LENGTH_SHORT).show();
        } else if (errorCode == -2015) {
            Toast.makeText(RetrievePwdActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RetrievePwdActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
        }
        // Ends the countdown started in onAccountChecked, so the code button does not stay in its
        // counting state after a failed send.
        countDownTimer.onFinish();
    }

    /**
     * 验证账号 结果。
     *
     * @param isRegistered
     */
    @Override
    public void onAccountChecked(boolean isRegistered) {
        if (isRegistered) {
            // The countdown starts before the send request, so it runs even when sending later
            // fails; onVerCodeSendFail then ends it.
            if (requestType.equals(PrefKeys.REQUEST_GET_CODE)) {
                countDownTimer.start();
                // The case literals "mobile" and "mail" must equal the values stored from
                // PrefKeys.MOBILE and PrefKeys.MAIL; any other value falls through to default and
                // sends nothing.
                switch (accountType) {
                    case "mobile":
                        showLoading("", "正在获取，请稍后");
                        verifyAccountPresenter.sendMobileCode(account, PrefKeys.CODE_TYPE_RETRIEVE);
                        break;
                    case "mail":
                        showLoading("", "正在获取，请稍后");
                        verifyCodePresenter.sendMailCode(account, PrefKeys.CODE_TYPE_RETRIEVE);
                        break;
                    default:
                        break;
                }
            }
            // The reset uses the account and verifyCode read during the finish click, with
            // PrefKeys.CODE_TYPE_RETRIEVE as the code type.
            if (requestType.equals(PrefKeys.REQUEST_RESET_PWD)) {
                showLoading("", "正在重置，请稍后");
                resetPwdPresenter.resetPassword(account, PrefKeys.CODE_TYPE_RETRIEVE, verifyCode);
            }
        } else {
            // Shown for either path, so an unregistered account neither receives a code nor has
            // its password reset.
            Toast.makeText(RetrievePwdActivity.this, "该账号未注册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 验证账号 接口调用失败。
     *
     * @param errorCode
     */
    @Override
    public void onAccountCheckFail(int errorCode) {
        Toast.makeText(RetrievePwdActivity.this, "验证账号失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 重置密码 成功。
     */
    @Override
    public void onResetPwdSuccess() {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
        showLoading("", "正在登录，请稍后");
        // Logs in with the newPassword captured during the finish click, passing "android" and an
        // empty string as the last two arguments.
        changePwdPresenter.login(account, newPassword, accountType, "android", "");
    }

    /**
     * 重置密码 失败。
     *
     * @param errorCode 失败原因
     */
    @Override
    public void onResetPwdFail(int errorCode) {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 语音验证码 发送成功。
     */
    @Override
    public void onVoiceCodeSendSuccess() {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "语音验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 语音验证码 发送失败。
     *
     * @param errorCode
     */
    @Override
    public void onVoiceCodeSendFail(int errorCode) {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "语音验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 邮箱发送验证码 成功。
     */
    @Override
    public void onMailCodeSendSuccess() {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "邮箱验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 邮箱验证码 发送失败。
     *
     * @param errorCode
     */
    @Override
    public void onMailCodeSendFail(int errorCode) {
        dismissLoading();
        Toast.makeText(RetrievePwdActivity.this, "邮箱验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVerifyCodeResult(VerifyVerCodeJson verifyVerCodeJson) {
        // A response code of 0 means the check itself ran; only then does isVerify decide between
        // logging in and the wrong-code toast.
        if (verifyVerCodeJson.getCode() == 0) {
            if (verifyVerCodeJson.isVerify()) {
                loginPresenter.login(account, newPassword);
            }
            if (!verifyVerCodeJson.isVerify()) {
                Toast.makeText(RetrievePwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(RetrievePwdActivity.this, "验证验证码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVerifyCodeFail(int errorCode) {
        Toast.makeText(RetrievePwdActivity.this, "验证验证码失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess(UserInfoJson userInfoJson) {
        dismissLoading();
        Log.i(TAG, "loginSuccess: ===" + userInfoJson.getUid());
        // Each profile field from the login response is written to preferences before the home
        // screen opens.
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.UID, userInfoJson.getUid());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.TOKEN, userInfoJson.getToken());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.MOBILE, userInfoJson.getMobile());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.NAME, userInfoJson.getName());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.IMG, userInfoJson.getImg());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.MAIL, userInfoJson.getMail());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.ALIAS, userInfoJson.getAlias());
        // Maps grade codes to display names: "4" gives "高一"; "0" gives an empty name, and a code
        // missing from the map, such as "9", gives null.
        Map<String, String> gradeMap = new HashMap<>();
        gradeMap.put("0", "");
        gradeMap.put("1", "初一");
        gradeMap.put("2", "初二");
        gradeMap.put("3", "初三");
        gradeMap.put("4", "高一");
        gradeMap.put("5", "高二");
        gradeMap.put("6", "高三");
        gradeMap.put("7", "全年级");

        // With a null or empty grade, both grade keys are left at whatever was stored before.
        if (userInfoJson.getGrade() != null && !"".equals(userInfoJson.getGrade())) {
            PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.GRADE, userInfoJson.getGrade());
            PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.GRADE_NAME, gradeMap.get(userInfoJson.getGrade()));
        }
        // The score is turned into a string by appending "" before it is stored.
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.SCORE, userInfoJson.getScore() + "");
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.SIGN, userInfoJson.getSign());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.WRONG_COUNT, userInfoJson.getWrongCount());
        PreferenceHelper.getInstance(RetrievePwdActivity.this).put(PrefKeys.IS_MEMBER, userInfoJson.getIsMember());
        startActivity(new Intent(RetrievePwdActivity.this, HomeActivity.class));
        // Finishing after starting HomeActivity removes this screen, so back does not return to
        // the recovery form.
        finish();
    }

    @Override
    public void onLoginFail(int errorCode) {
        dismissLoading();
        // Error -2034 opens the account-binding screen, -2009 shows a frozen-account toast with
        // the code appended, -2006 means a wrong password, and anything else gets a generic login
        // failure.
        if (errorCode == -2034) {//需要绑定账号
            startActivity(new Intent(RetrievePwdActivity.this, BindAccountActivity.class));
        } else if (errorCode == -2009) {//账号被冻结
            Toast.makeText(RetrievePwdActivity.this, "此账号已被冻结" + errorCode, Toast.LENGTH_SHORT).show();
        } else if (errorCode == -2006) {
            Toast.makeText(RetrievePwdActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(RetrievePwdActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

}
