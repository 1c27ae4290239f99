/*
 * Shows a full-screen reminder on a transparent background when an eye-rest period ends, with the
 * period filled into the tip text. The period arrives as an intent extra set by newInstance. The
 * user can go to eye-protection settings, which first opens CheckPasswordActivity, or simply
 * continue. Both buttons finish the screen. onDestroy then restarts the application's timer with
 * the same period, so closing the reminder starts the next cycle.
 */
package com.dralatec.happylearn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class EyeshieldRemindActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EyeshieldRemindActivity";

    private TextView mEyeshieldSettingTv;
    private TextView mContinueTv;
    private TextView mResetTipsTv;

    private static final String EYESHIELD_PERIOD = "eyeshield_period";
    int remindPeriod;

    /**
     * Starts the reminder with the period stored under EYESHIELD_PERIOD, which initData reads
     * back.
     */
    public static void newInstance(Context context, int period) {
        Intent intent = new Intent(context, EyeshieldRemindActivity.class);
        intent.putExtra(EYESHIELD_PERIOD, period);
        // 计时器从 Application 调用，不是 Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyeshield_remind);
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // Widens the window to fill the screen; with the transparent background set next, only the
        // layout's own views are drawn over what lies beneath.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mEyeshieldSettingTv = getView(R.id.tv_eyeshield_setting);
        mContinueTv = getView(R.id.tv_continue);
        mResetTipsTv = getView(R.id.tv_reset_tips);
        mEyeshieldSettingTv.setOnClickListener(this);
        mContinueTv.setOnClickListener(this);
    }

    private void initData() {
        // Falls back to 25 when no extra is present; the value replaces the format argument in
        // reset_tips, so a period of 45 shows 45 in the tip.
        remindPeriod = getIntent().getIntExtra(EYESHIELD_PERIOD, 25);
        String mipmap_defaultMsg = String.format(getResources().getString(R.string.reset_tips), remindPeriod);
        mResetTipsTv.setText(mipmap_defaultMsg);
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_eyeshield_setting:
                Log.d("进入护眼设置页面 ===== ","进入护眼设置页面: ");
                Intent i = new Intent(this, CheckPasswordActivity.class);
                startActivity(i);
                // Finishing here also runs onDestroy, so the timer restarts even while the user is
                // on the password screen.
                finish();
                break;
            case R.id.tv_continue:
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, whatever closed the screen, and hands remindPeriod back to the
        // application so the next reminder is scheduled.
        super.onDestroy();
        ((HappyLearnApplication)HappyLearnApplication.getAppContext()).actionTiming(remindPeriod);
    }
}
