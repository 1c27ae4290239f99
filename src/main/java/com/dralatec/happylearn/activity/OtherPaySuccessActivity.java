/*
 * Confirms a completed QR payment. It hides the title bar's left control and shows a
 * customer-service contact chosen by the grade department saved in the cache. Both the finish
 * button and the back key mark the user as a member in the cache, post an event to return to the
 * personal center and close the screen. When the "type" extra is 1, they also post a
 * membership-changed event first.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.WxNumberConstant;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OtherPaySuccessActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = "OtherPaySuccessActivity";
    private TextView mFinishTv;
    private TextView mVipServerNumTv;
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_other_pay_success);
        setTitle("扫码支付");
        // The left title control is hidden, so the finish button and the system back key are the
        // only ways out, and both run the same membership steps.
        getSflLeft().setVisibility(View.GONE);
        initView();
        initData();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initData() {
        mType = getIntent().getIntExtra("type", 0);
        try {
            // If the cached value is null, the equals call below throws, the catch absorbs it, and
            // the service-number text keeps its layout default.
            String gradeDept = ACache.get().getAsString(Constants.GRADEDEPT);
            List<WxNumberConstant> wxNumberContents = Constants.wxNumberEntity.getConstant();
            if (!ListUtil.isEmpty(wxNumberContents)) {
                for (WxNumberConstant wxNumberContent : wxNumberContents) {
                    // Only the first entry whose grade department matches is shown; later
                    // duplicates are ignored because of the break.
                    if (gradeDept.equals(wxNumberContent.getGradeDept())) {
                        mVipServerNumTv.setText("会员专属客服：" + wxNumberContent.getWeixin());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mVipServerNumTv = getView(R.id.tv_vip_service_no);
        mFinishTv = getView(R.id.tv_finish);
        mFinishTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:

                // Membership is written to the cache before the events are posted, so listeners
                // that read the cache see the new value.
                ACache.get(this).put(Constants.IS_MEMBER, "1");
                if (mType == 1) {
                    EventBus.getDefault().post("IS_MEMBER_CHANGED");
                }
                EventBus.getDefault().post("GOTO_MY_CENTER");
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Repeats the finish-button steps so that leaving with the back key gives the same result.
        super.onBackPressed();
        ACache.get(this).put(Constants.IS_MEMBER, "1");
        if (mType == 1) {
            EventBus.getDefault().post("IS_MEMBER_CHANGED");
        }
        EventBus.getDefault().post("GOTO_MY_CENTER");
        finish();
    }
}
