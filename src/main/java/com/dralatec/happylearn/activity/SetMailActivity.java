/*
 * Binds an email address to the account with a verification code. Two text watchers keep
 * isInputMail and isInputVerCode current, and these flags decide whether the get-code and finish
 * buttons accept clicks. Get-code starts a 60-second countdown on its button and asks
 * MailVerCodePresenter to send a code tagged Constants.BIND. Finish calls BindPresenter.bind with
 * the email, Constants.MAIL and the code. On success the email is cached in ACache and
 * "MAIL_CHANGED" is posted on EventBus before the screen closes; a failed code request stops the
 * countdown.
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
import com.dralatec.happylearn.bridge.BindView;
import com.dralatec.happylearn.bridge.MailVerCodeView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.BindPresenter;
import com.dralatec.happylearn.prensenter.MailVerCodePresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.TimeCountUtil;

import org.greenrobot.eventbus.EventBus;

public class SetMailActivity extends BasisTitleActivity implements View.OnClickListener, MailVerCodeView, BindView {
    private static final String TAG = "SetMailActivity";
    private EditText mMailEt;
    private EditText mVerCodeEt;
    private TextView mGetVerCodeTv;
    private TextView mFinishTv;

    /**
     * Each flag is written only by its own field's watcher, but both watchers recompute the finish
     * button from both flags, since either edit can change the outcome.
     */
    private boolean isInputMail = false;
    private boolean isInputVerCode = false;

    private TimeCountUtil timeCountUtil;

    private MailVerCodePresenter mailVerCodePresenter;
    private BindPresenter bindPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_set_mail);
        setTitle("设置邮箱");

        initView();
        initData();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mMailEt = getView(R.id.et_mail);

        mMailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 校验邮箱格式
                isInputMail = RegularUtil.getInstance(SetMailActivity.this).isEmail1(mMailEt.getText().toString());
                // 如果格式正确则允许获取验证码按钮点击
                if (isInputMail) {
                    // The watcher uses mGetVerCodeTv and mFinishTv, which are looked up further
                    // down; this works because watchers run only on later edits, after initView
                    // has finished.
                    mGetVerCodeTv.setClickable(true);
                } else {
                    mGetVerCodeTv.setClickable(false);
                }
                // 如果邮箱正确、验证码输入不为空则允许按钮点击并更改按钮颜色
                if (isInputMail && isInputVerCode) {
                    mFinishTv.setClickable(true);
                    mFinishTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    mFinishTv.setClickable(false);
                    mFinishTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        mVerCodeEt = getView(R.id.et_verify_code);

        mVerCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 校验验证码
                if (mVerCodeEt.getText().toString().trim().length() != 0) {
                    isInputVerCode = true;
                } else {
                    isInputVerCode = false;
                }
                // 如果邮箱正确、验证码输入不为空则允许按钮点击并更改按钮颜色
                if (isInputMail && isInputVerCode) {
                    mFinishTv.setClickable(true);
                    mFinishTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                } else {
                    mFinishTv.setClickable(false);
                    mFinishTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        mGetVerCodeTv = getView(R.id.tv_get_verify_code);
        mFinishTv = getView(R.id.tv_finish);

        mGetVerCodeTv.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);

        // Comes after setOnClickListener, which makes a view clickable on Android; in the other
        // order both buttons would start enabled.
        mGetVerCodeTv.setClickable(false);
        mFinishTv.setClickable(false);
    }

    private void initData() {
        // Countdown of 60000 ms ticking every 1000 ms, shown on the get-code button.
        timeCountUtil = new TimeCountUtil(mGetVerCodeTv, 60 * 1000, 1 * 1000);

        mailVerCodePresenter = new MailVerCodePresenter(this);
        bindPresenter = new BindPresenter(this);

        mailVerCodePresenter.init();
        bindPresenter.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 获取邮箱验证码
            case R.id.tv_get_verify_code:
                // The countdown starts before the server answers; getMailVerCodeFail stops it
                // again if sending fails.
                timeCountUtil.start();
                mailVerCodePresenter.getMailVerCode(mMailEt.getText().toString(), Constants.BIND);
                break;

            // 完成
            case R.id.tv_finish:
                // The dialog is closed in both bindSuccess and bindFail.
                showProgressDialog("", "正在加载，请稍后");
                // 绑定邮箱
                bindPresenter.bind(mMailEt.getText().toString(), Constants.MAIL, mVerCodeEt.getText().toString());
                break;
        }
    }

    /**
     * 绑定邮箱接口——成功回调
     */
    @Override
    public void bindSuccess() {
        dismissProgressDialog();
        Toast.makeText(SetMailActivity.this, "设置成功", Toast.LENGTH_SHORT).show();

        // The cache entry and the posted string let other screens pick up the new email; listeners
        // must match "MAIL_CHANGED" exactly.
        ACache.get().put(Constants.MAIL, mMailEt.getText().toString());
        EventBus.getDefault().post("MAIL_CHANGED");
        finish();
    }

    /**
     * 绑定邮箱接口——失败回调
     *
     * @param code
     */
    @Override
    public void bindFail(int code) {
        dismissProgressDialog();
        // Only -200 and -2005 get their own toasts; every other code gets the generic failure
        // message.
        if (code == -200) {
            Toast.makeText(SetMailActivity.this, "暂未开通设置邮箱功能", Toast.LENGTH_SHORT).show();
        } else if (code == -2005) {
            Toast.makeText(SetMailActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SetMailActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取邮箱验证码——成功接口回调
     */
    @Override
    public void getMailVerCodeSuccess() {
        Toast.makeText(SetMailActivity.this, "邮箱验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取邮箱验证码——失败接口回调
     */
    @Override
    public void getMailVerCodeFail(int code) {
        // 已注册
        if (code == -2019) {
            Toast.makeText(SetMailActivity.this, "该邮箱已注册", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SetMailActivity.this, "邮箱验证码发送失败", Toast.LENGTH_SHORT).show();

        }
        // Runs the countdown's finish handler directly and then cancels the timer, so no further
        // ticks follow.
        timeCountUtil.onFinish();
        timeCountUtil.cancel();
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时停止倒计时
        timeCountUtil.cancel();
        super.onDestroy();
    }
}
