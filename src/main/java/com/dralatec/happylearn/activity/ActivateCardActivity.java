/*
 * Lets the user activate a membership card by entering its number and password. Both fields must
 * hold non-blank text before the activate button is enabled. A tap sends the trimmed values to
 * ActivatePresenter, which reports back through activateSuccess or activateFail. On success the
 * member flag is cached and EventBus events are posted before the page closes. On failure the form
 * is replaced by a no-network view whose refresh button rebuilds the form with the entered values
 * and retries.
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
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ActivateView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.ActivatePresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

import org.greenrobot.eventbus.EventBus;

public class ActivateCardActivity extends BaseTitleActivity implements View.OnClickListener, ActivateView {
    private static final String TAG = "ActivateCardActivity";
    private EditText mCardNumEt, mCardPwdEt;
    private TextView mActivateNowTv;
    /**
     * Whether each field is non-blank, updated by that field's watcher; the button is enabled only
     * when both are true.
     */
    private boolean isInputCardNo = false;
    private boolean isInputPwd = false;
    private ActivatePresenter activatePresenter;
    /**
     * Mode from the "type" extra, default 0; only 1 also posts IS_MEMBER_CHANGED on success.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("激活会员");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflating the layout inside initView lets a retry call initView again to rebuild fresh
        // views and re-attach every listener.
        setRootContentView(R.layout.activity_activate_card);
        type = getIntent().getIntExtra("type", 0);
        mCardNumEt = getView(R.id.et_card_num);
        mCardNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone count as empty.
                if (mCardNumEt.getText().toString().trim().length() > 0)
                    isInputCardNo = true;
                else
                    isInputCardNo = false;
                // Both watchers run the same check, so the button state is right whichever field
                // is edited last.
                if (isInputCardNo && isInputPwd) {
                    mActivateNowTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mActivateNowTv.setClickable(true);
                } else {
                    mActivateNowTv.setClickable(false);
                    mActivateNowTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });

        mCardPwdEt = getView(R.id.et_card_pwd);
        mCardPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCardPwdEt.getText().toString().trim().length() > 0)
                    isInputPwd = true;
                else
                    isInputPwd = false;
                if (isInputCardNo && isInputPwd) {
                    mActivateNowTv.setBackgroundResource(R.mipmap.bg_btn_blue);
                    mActivateNowTv.setClickable(true);
                } else {
                    mActivateNowTv.setClickable(false);
                    mActivateNowTv.setBackgroundResource(R.mipmap.btn_register_bg);
                }
            }
        });
        // Assigned after the watchers are added; they touch it only when text changes, which can't
        // happen before this line runs.
        mActivateNowTv = getView(R.id.tv_activate_now);
        mActivateNowTv.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button is disabled again here until
        // both fields are filled.
        mActivateNowTv.setClickable(false);

    }

    private void initData() {
        activatePresenter = new ActivatePresenter(this);
        activatePresenter.init();
        // Records a visit to this page under the activate-card target constants, with an empty
        // first argument.
        new UploadPageStatisticsUtil(this)
                .startUpload(
                        ""
                        , Constants.TARGET_ACTIVATE_CARD
                        , Constants.SUB_TARGET_ACTIVATE_CARD
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activate_now:
                //进行卡劵激活
                activateCard();
                break;

        }
    }

    private void activateCard() {
        // The dialog is dismissed in both presenter callbacks.
        showProgressDialog("", "正在激活，请稍后");
        activatePresenter.activate(mCardNumEt.getText().toString().trim(), mCardPwdEt.getText().toString().trim());
    }

    @Override
    public void activateSuccess(final String rechargeFlag) {
        dismissProgressDialog();
        // Only a flag of "0" counts as activated; any other value keeps the page open and shows an
        // expired-card message.
        if (rechargeFlag.equals("0")) {
            ACache.get(this).put(Constants.IS_MEMBER, 1);
            //用于更新"我"页面会员相关ui
            if (type == 1) EventBus.getDefault().post("IS_MEMBER_CHANGED");
            //用于跳转至个人中心
            EventBus.getDefault().post("GOTO_MY_CENTER");
            Toast.makeText(this, "激活成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "卡券已失效", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void activateFail(final String message) {
        dismissProgressDialog();
        setRootContentView(getNoInternetView());
        getRefreshTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before initView replaces the input views. Setting it on the new
                // fields fires their watchers, which re-enable the button before the immediate
                // retry.
                String cardNo = mCardNumEt.getText().toString();
                String cardPwd = mCardPwdEt.getText().toString();
                initView();
                mCardNumEt.setText(cardNo);
                mCardPwdEt.setText(cardPwd);
                activateCard();
            }
        });
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
