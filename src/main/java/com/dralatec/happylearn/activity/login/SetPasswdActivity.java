/*
 * Lets a user set a login password. The submit button hashes the non-empty input with MD5 and
 * hands the hash to the presenter. On success, when the returned uid parses to 0, the user goes to
 * the home screen if a non-empty grade/department value is cached, and to grade selection
 * otherwise. The returned message is shown in every success case. tvSubmitSave and etPasswords
 * must already be bound when onCreate attaches the listener.
 */
package com.dralatec.happylearn.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.SetPasswordView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.SetPasswdFirstPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import io.vov.vitamio.utils.Crypto;

/**
 * 设置登录密码
 */

public class SetPasswdActivity extends BaseTitleActivity implements SetPasswordView {

    TextView tvSubmitSave;
    EditText etPasswords;

    SetPasswdFirstPresenter firstPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRootContentView(R.layout.activity_set_passwd);
        setTitle("设置登录密码");

        firstPresenter = new SetPasswdFirstPresenter(this);

        tvSubmitSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text is hashed and sent.
                if (etPasswords.getText().toString().length() == 0) {
                    showToast("请输入登录密码");
                } else {
                    String passwd = Crypto.md5(etPasswords.getText().toString());
                    firstPresenter.setPasswdFirsts(passwd);
                }
            }
        });

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    @Override
    public void requestSuccess(String uid, String msg) {
        String j_gradeDept = ACache.get(this).getAsString(Constants.GRADEDEPT);
        // Navigation happens only for uid 0. Any other value just shows the message.
        if (Integer.parseInt(uid) == 0) {//设置成功，未选过个人标识（学历、学段...）则进入选择界面
            // A null cached value and an empty one both lead to grade selection.
            if (j_gradeDept != null) {//已选取过个人标识，直接进入首页
                if (j_gradeDept.length() > 0) {
                    // NEW_TASK together with CLEAR_TASK clears the existing activities in the
                    // task, so pressing back from the home screen does not return to this flow.
                    startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    startActivity(new Intent(mContext, RegisterInputGradeActivity.class));
                }
            } else {
                startActivity(new Intent(mContext, RegisterInputGradeActivity.class));
            }
        }
        showToast(msg);
    }

    @Override
    public void requestFail(String errorMsg) {
        showToast(errorMsg);
    }
}
