/*
 * Lets the user enter an invite code and submit it through InputCodePresenter. The OK button is
 * enabled and restyled only while the field is non-empty. On success a dialog either leads to
 * InviteActivity or closes this screen; on failure code -200 gives a network toast and any other
 * code shows the server message in a dialog.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.InputCodeView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.InputCodePresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class InputInviteCodeActivity extends BasisTitleActivity implements View.OnClickListener, InputCodeView {

    private EditText et_code;
    private TextView tv_ok;
    private InputCodePresenter inputCodePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil=new SetEyeModelUtil(this);
    }

    private void initview() {
        // Created before the layout, so it exists before any click can reach onClick.
        inputCodePresenter = new InputCodePresenter(this);
        setTitle("邀请码");
        setRootContentView(R.layout.activity_input_code);
        et_code = getView(R.id.et_code);
        tv_ok = getView(R.id.tv_ok);
        // The watcher only runs after the text changes, so before the first edit the button's
        // state comes from the layout.
        tv_ok.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, enables the button; clearing the field disables
                // it and switches back to the other background.
                if (!TextUtils.isEmpty(et_code.getText().toString())) {
                    tv_ok.setBackgroundResource(R.mipmap.bg_btn_blue);
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setBackgroundResource(R.mipmap.btn_register_bg);
                    tv_ok.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // The dialog is dismissed in both requestSuccess and requestFail.
            showProgressDialog("", "正在请求..");
            inputCodePresenter.setInviteCode(et_code.getText().toString());
        }
    }

    @Override
    public void requestSuccess() {
        dismissProgressDialog();
        showTipsTitleDialog("您的好友可领取5天会员！", "确定", "我也想要", "激活成功", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the button with id dialog_button_ok goes on to the invite screen; any other
                // click on the dialog finishes this activity.
                if (view.getId() == R.id.dialog_button_ok) {
                    // Stores "2" under Constants.ISVISIT before forwarding to InviteActivity.
                    ACache.get(mContext).put(Constants.ISVISIT, "2");
                    AppUtils.forwardStartActivity(mContext,InviteActivity.class,null,true);
                } else {
                    InputInviteCodeActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void requestFail(int exceptionCode, String exceptionMessage) {
        dismissProgressDialog();
        // -200 is treated as a network failure and shown as a toast; any other code shows the
        // server message in a dialog whose listener does nothing.
        if (exceptionCode ==-200) {
            showToast("请求失败，请检查网络。");
        }else{
            showTipsTitleDialog(exceptionMessage, "", "我知道了", "激活失败", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
