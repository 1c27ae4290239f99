/*
 * Changes the account's phone number. The old number comes from the "old_mobile" intent extra, and
 * the new one is checked with RegularUtil.isMobile when finish is tapped before
 * UpdateMobilePresenter.updateMobile is called. Both callbacks close the progress dialog. On
 * success the new number is cached in ACache and "MOBILE_CHANGED" is posted on EventBus before
 * finishing.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.UpdateMobileView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.newprensenter.UpdateMobilePresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

public class SetNewMobileActivity extends BaseTitleActivity implements UpdateMobileView {
    private static final String TAG = "SetNewMobileActivity";

    /**
     * Injected by ButterKnife; initView dereferences tv_finish, so binding must have run before it
     * is called.
     */
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    // 旧手机号
    private String old_mobile;

    private UpdateMobilePresenter updateMobilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_set_new_mobile);
        setTitle("设置手机号");
        initView();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    public void initView() {
        // Passed to the presenter unchanged; it is null if the extra is absent.
        old_mobile = getIntent().getStringExtra("old_mobile");

        updateMobilePresenter = new UpdateMobilePresenter(this);

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field and a malformed number get the same "please enter a new number"
                // toast.
                if (verifyMobile()) {
                    // 网络请求更改手机号
                    showProgressDialog("", "正在修改，请稍后");
                    updateMobilePresenter.updateMobile(old_mobile, etNewMobile.getEditableText().toString());
                } else {
                    showToast("请输入新手机号");
                }
            }
        });
    }

    /**
     * 修改手机——成功接口回调
     */
    @Override
    public void updateMobileSuccess() {
        dismissProgressDialog();
        showToast("修改成功");

        // Caches the text still in the field, which is the number just sent.
        ACache.get().put(Constants.MOBILE, etNewMobile.getText().toString());
        EventBus.getDefault().post("MOBILE_CHANGED");
        finish();

    }

    /**
     * 修改手机——失败接口回调
     *
     * @param result
     * @param reason
     */
    @Override
    public void updateMobileFail(String result, String reason) {
        dismissProgressDialog();
        // Only result "-200" gets the network toast; any other result shows the reason text from
        // the failure callback.
        if (result.equals("-200")) {
            showToast("亲，请检查你的网络是否正确连接");
        } else {
            showToast(reason);
        }
    }

    /**
     * 验证手机号
     *
     * @return
     */
    private boolean verifyMobile() {
        // Returns the isMobile result as it is.
        if (RegularUtil.getInstance(this).isMobile(etNewMobile.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

}
