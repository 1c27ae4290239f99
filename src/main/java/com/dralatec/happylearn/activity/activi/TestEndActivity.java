/*
 * Shows the result of a finished quiz attempt, passed in as a TestEndBean extra. The user can
 * retry through a five-second countdown dialog that then opens TestQuestionActivity, or, when no
 * attempts remain, share to earn one more. initview wires the views, reads processId, title and
 * hasShare from the intent, and registers a receiver for the share broadcast. A matching broadcast
 * makes ShareTestPresenter report the share, and its shareSuccess or shareFail callback updates
 * the screen. hasShare decides whether the share button is visible and is forwarded to the next
 * question screen.
 */
package com.dralatec.happylearn.activity.activi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ShareTestView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CommonDialog;
import com.dralatec.happylearn.model.bean.TestEndBean;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.prensenter.ShareTestPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.CountDownTimerCopyFromAPI26;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

/**
 * ClassName:TestEndActivity
 */
public class TestEndActivity extends BaseTitleActivity implements View.OnClickListener, ShareTestView{
    private TextView tv_ok_count;
    private TextView tv_score;
    private ImageView iv_back;
    private TextView tv_submit,tv_share;
    private TestEndBean endBean;
    private ShareTestPresenter shareTestPresenter;
    private CommonDialog commonDialog;
    private TextView tv_text;
    private CountdownUtil timer;
    private PopShare popupShare;
    private String title="";
    private String processId;
    private String hasShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();

    }

    /**
     * 初始化view
     */
    private void initview() {
        setTitle("答题完成");
        setRootContentView(R.layout.activity_test_end);
        shareTestPresenter = new ShareTestPresenter(this);
        tv_ok_count = getView(R.id.tv_ok_count);
        tv_score = getView(R.id.tv_score);
        iv_back = getView(R.id.iv_back);
        tv_submit = getView(R.id.tv_submit);
        tv_share = getView(R.id.tv_share);

        tv_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        processId = getIntent().getStringExtra("processId");
        title = getIntent().getStringExtra("title");
        // hasShare is a string flag where "1" means already shared; shareSuccess updates it and
        // CountdownUtil.onFinish forwards it.
        hasShare = getIntent().getStringExtra("hasShare");
        initDialog();
        initData();
        UploadPageStatisticsUtil uploadPageStatisticsUtil = new UploadPageStatisticsUtil(this);
        uploadPageStatisticsUtil.startUpload("", Constants.TARGET_TEST_END,"0");
        IntentFilter filter = new IntentFilter();
        filter.addAction("SHARE_SUCCESS");
        // The receiver is registered even when initData has just called finish() for a missing
        // bean, so the unregister in onDestroy has a registration to match.
        registerReceiver(broadcastReceiver,filter);
    }

    private void initData() {
        // Five seconds in one-second steps; the retry button and the share-success dialog reuse
        // the same timer.
        timer = new CountdownUtil(5000, 1000);
        endBean = (TestEndBean) getIntent().getSerializableExtra("bean");
        if (endBean != null){
            tv_ok_count.setText(endBean.getCorrectCount()+"");
            tv_score.setText(endBean.getTotalScores()+"");
            tv_submit.setText("再来一次（剩余"+endBean.getRemainAttempts()+"次）");
            // Only one of the two buttons is offered. With attempts left, the share button is
            // hidden and retry shows the count (for example, 2 shows the retry label with 2). With
            // none left, retry is hidden and share stays visible unless hasShare is "1".
            if (endBean.getRemainAttempts() == 0){
                tv_submit.setVisibility(View.GONE);
                //1-已经分享
                if("1".equals(hasShare)){
                    tv_share.setVisibility(View.GONE);
                }
            }else{
                tv_share.setVisibility(View.GONE);
            }
        }else{
            // Without a result there is nothing to show, so the screen closes.
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // The dialog cannot be cancelled, so the user waits through the countdown;
                // onFinish dismisses it and navigates.
                commonDialog.show();
                timer.start();
                break;
            case R.id.tv_share:
                showSharePopup();
                break;
        }
    }
    private void initDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_countdown, null);
        tv_text = inflate.findViewById(R.id.tv_text);
        commonDialog = new CommonDialog(mContext, R.style.transparentDialog, inflate);
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Drives the countdown dialog text and, at the end, opens the question screen for the same
     * processId, carrying the current hasShare.
     */
    private class CountdownUtil extends CountDownTimerCopyFromAPI26{
        public CountdownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {
            commonDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("processId",processId);
            bundle.putString("hasShare",hasShare);
            AppUtils.forwardStartActivity(mContext, TestQuestionActivity.class, bundle, true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounding absorbs tick jitter, so 3990 ms becomes 4. With ticks near 5000, 4000,
            // 3000, 2000 and 1000 ms, the dialog shows the prepare text, then 3, 2, 1, then the
            // start text, because middle values are shown one lower.
            long second = Math.round(millisUntilFinished/1000.0);
            if (second == 5){
                tv_text.setText("准备");
            }else if (second == 1){
                tv_text.setText("开始");
            }else{
                tv_text.setText(String.valueOf(second-1));
            }
        }
    }

    /**
     * 展示分享框
     */
    private void showSharePopup() {
        popupShare = new PopShare(this);
        // Share test type "2" matches the type value the broadcast receiver below acts on; the
        // introduce screen uses "1".
        popupShare.setTaskType("6");
        popupShare.setShareTestType("2");
        popupShare.setLessonName(title);
        popupShare.setSharePurpose("1");
        popupShare.showAtLocation(tv_share, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both quiz screens listen for the same action, so the type extra decides which one
            // reports the share. shareSuccess or shareFail closes the progress dialog opened here.
            if ("2".equals(intent.getStringExtra("type"))){
                showProgressDialog("","正在分享...");
                shareTestPresenter.shareTest(processId);
            }
        }
    };

    @Override
    public void shareSuccess() {
        dismissProgressDialog();
        // Recording the share hides the share button and is passed to the next question screen, so
        // a second share is not offered.
        hasShare="1";
        tv_share.setVisibility(View.GONE);
        showTipsTitleDialog("答题机会+1，把握机会再挑战一次吧~","稍作休息","立即挑战","分享成功", false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_button_ok) {
                            commonDialog.show();
                            timer.start();
                        }else{
                            // Declining the immediate retry restores the retry button with one
                            // attempt, the one the share just granted; sharing is only offered
                            // when none were left.
                            tv_submit.setText("再来一次（剩余1次）");
                            tv_submit.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void shareFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
