/*
 * Lets the user change their password through three fields: the current password, the new one and
 * the new one repeated. Each field has a watcher that re-checks it with RegularUtil.isLegalPwd and
 * enables the finish button only while all three pass. Tapping finish runs verifyPwd, then shows a
 * progress dialog and passes the old and new passwords to ModifyPwdPresenter, which holds this
 * activity as its ModifyPwdView. The presenter answers through modifyPwdSuccess, which closes the
 * screen, or modifyPwdFail, which picks a message from the reason code.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.ModifyPwdView;
import com.dralatec.happylearn.prensenter.ModifyPwdPresenter;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * 修改密码
 */

public class ModifyPwdActivity extends BasisTitleActivity implements View.OnClickListener, ModifyPwdView {
    private static final String TAG = "ModifyPwdActivity";
    private EditText mOldPwdEt;
    private EditText mNewPwdEt;
    private EditText mAgainPwdEt;
    private TextView mFinishTv;
    /**
     * Each flag records whether its field last passed isLegalPwd. All three start false, so the
     * finish button starts unclickable until every field has been edited into a legal value.
     */
    private boolean isInputOldPwd = false;
    private boolean isInputNewPwd = false;
    private boolean isInputRepeatPwd = false;
    private ModifyPwdPresenter modifyPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_modify_pwd);
        setTitle("修改密码");
        // The views are looked up and their watchers attached before the presenter is created and
        // initialised.
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // One instance is shared by the three watchers and captured as final by their anonymous
        // classes.
        final RegularUtil regularUtil = RegularUtil.getInstance(this);
        mOldPwdEt = getView(R.id.et_old_pwd);
        mOldPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this field is re-checked; the other two flags keep their last values. For
                // example, with old and new legal and the repeat field still empty, the button
                // stays unclickable with the btn_register_bg background.
                isInputOldPwd = regularUtil.isLegalPwd(mOldPwdEt.getText().toString());
                if (isInputOldPwd && isInputNewPwd && isInputRepeatPwd) {
                    mFinishTv.setClickable(true);
                    mFinishTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    mFinishTv.setClickable(false);
                    mFinishTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        mNewPwdEt = getView(R.id.et_new_pwd);
        mNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gating as the old-password watcher, but it refreshes only the new-password
                // flag.
                isInputNewPwd = regularUtil.isLegalPwd(mNewPwdEt.getText().toString());
                if (isInputOldPwd && isInputNewPwd && isInputRepeatPwd) {
                    mFinishTv.setClickable(true);
                    mFinishTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    mFinishTv.setClickable(false);
                    mFinishTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        mAgainPwdEt = getView(R.id.et_new_pwd_again);
        mAgainPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only checks that the repeated value is legal on its own; whether it equals
                // the new password is checked later in verifyPwd.
                isInputRepeatPwd = regularUtil.isLegalPwd(mAgainPwdEt.getText().toString());
                if (isInputOldPwd && isInputNewPwd && isInputRepeatPwd) {
                    mFinishTv.setClickable(true);
                    mFinishTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    mFinishTv.setClickable(false);
                    mFinishTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        // The watchers above refer to this field only inside afterTextChanged, so it is assigned
        // after they are attached.
        mFinishTv = getView(R.id.tv_finish);
        mFinishTv.setOnClickListener(this);
    }

    private void initData() {
        // The presenter receives this activity as its view and reports results through
        // modifyPwdSuccess and modifyPwdFail.
        modifyPwdPresenter = new ModifyPwdPresenter(this);
        modifyPwdPresenter.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // On failure verifyPwd has already shown a toast, so no dialog is opened and no
                // request is sent.
                if (verifyPwd()) {
                    showProgressDialog("", "正在加载，请稍后");
                    // Only the old and new passwords are sent; the repeated value serves only the
                    // local check.
                    modifyPwdPresenter.modifyPwd(mOldPwdEt.getText().toString(), mNewPwdEt.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks the new password's format first, then whether the repeat matches it exactly, and
     * stops at the first failure. For example, new "abc123" with repeat "abc124" passes the format
     * check and fails the match.
     */
    private boolean verifyPwd() {
        RegularUtil regularUtil = RegularUtil.getInstance(this);
        if (!regularUtil.isLegalPwd(mNewPwdEt.getText().toString())) {
            Toast.makeText(this, "新密码格式错误", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mAgainPwdEt.getText().toString() == null || !mAgainPwdEt.getText().toString().equals(mNewPwdEt.getText().toString())) {
            Toast.makeText(this, "重复密码错误", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void modifyPwdSuccess() {
        dismissProgressDialog();
        Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
        // Closes the screen once the change has been confirmed.
        finish();
    }

    @Override
    public void modifyPwdFail(int reason) {
        // The dialog opened in onClick is dismissed before any message is shown, whatever the
        // reason code.
        dismissProgressDialog();
        switch (reason) {
            // 原密码错误
            case -2006:
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "修改密码失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
