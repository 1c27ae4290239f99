/*
 * Shows the details of one activity, loaded by processId through TestIntroducePresenter. Its
 * single start button becomes one of three actions chosen by the server's submit type: a quiz
 * started after a five-second countdown, a recording screen, or a voting web page. requestSuccess
 * stores the result in mInfo, fills the header and renders the content JSON, then setData sets the
 * button's text and enabled state and the submitType and count fields that onClick later reads.
 * When quiz attempts run out, the button offers a share instead; a share broadcast triggers
 * ShareTestPresenter, and a successful share reloads the details so the new attempt appears.
 * Details are also reloaded quietly whenever the screen restarts.
 */
package com.dralatec.happylearn.activity.activi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.WebViewActivity;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ShareTestView;
import com.dralatec.happylearn.bridge.TestIntroduceView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CommonDialog;
import com.dralatec.happylearn.model.bean.TestIntroduceInfo;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.prensenter.ShareTestPresenter;
import com.dralatec.happylearn.prensenter.TestIntroducePresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.CountDownTimerCopyFromAPI26;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.scaleview.ScaleTextView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class TestIntroduceActivity extends BaseTitleActivity implements View.OnClickListener, TestIntroduceView,
        ShareTestView {
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_date;
    private LinearLayout ll_content;
    private ImageView iv_show_score;
    private TextView tv_start;
    private View ll_sco;
    /**
     * Remaining attempts parsed from the details; setData is the only writer and the quiz branch
     * of onClick the only reader.
     */
    private int count;
    /**
     * 1 is quiz, 2 recording, 3 voting. It stays 0 until details arrive and keeps its last value
     * when status is 3; in those cases a tap matches no branch and only uploads statistics with an
     * empty target.
     */
    private int submitType;
    private TestIntroduceInfo mInfo;
    private TestIntroducePresenter presenter;
    private ShareTestPresenter shareTestPresenter;
    private CommonDialog commonDialog;
    private TextView tv_text;
    private CountdownUtil timer;
    private String processId;
    private String title;
    private PopShare popupShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }


    private void initview() {
        this.presenter = new TestIntroducePresenter(this);
        setTitle("我爱中华诗词美");
        setRootContentView(R.layout.activity_test_introduce);
        shareTestPresenter = new ShareTestPresenter(this);
        tv_start = getView(R.id.tv_start);
        iv_img = getView(R.id.iv_img);
        iv_show_score = getView(R.id.iv_show_score);
        ll_sco = getView(R.id.ll_sco);
        tv_name = getView(R.id.tv_name);
        tv_date = getView(R.id.tv_date);
        ll_content = getView(R.id.ll_content);
        tv_start.setOnClickListener(this);
        iv_show_score.setOnClickListener(this);

        initDialog();
        // Five seconds in one-second steps; only the quiz branch of onClick starts it.
        timer = new CountdownUtil(5000, 1000);
        processId = getIntent().getStringExtra("processId");
        title = getIntent().getStringExtra("title");
        loadData(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SHARE_SUCCESS");
        // Registered for the lifetime of the screen and released in onDestroy.
        registerReceiver(broadcastReceiver,filter);
    }

    /**
     * 是否显示加载弹框
     *
     * @param isShow
     */
    private void loadData(boolean isShow) {
        // The progress dialog is shown on first load only; reloads after a restart or a share run
        // without it. requestSuccess and requestFail both call dismissProgressDialog.
        if (isShow) {
            showProgressDialog("", "正在加载...");
        }
        presenter.getDetails(processId);
    }

    private void initDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_countdown, null);
        tv_text = inflate.findViewById(R.id.tv_text);
        commonDialog = new CommonDialog(mContext, R.style.transparentDialog, inflate);
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                String target = "";
                Bundle bundle = new Bundle();
                switch (submitType) {
                    case 1://答题
                        // A zero count reaches this point only when the button shows the share
                        // offer, because setData disables the button once attempts are gone and a
                        // share was already made. The return also skips the statistics upload.
                        if (count == 0 && !"1".equals(mInfo.getHasShare())){
                            showSharePopup();
                            return;
                        }
                        target = Constants.TARGET_TEST_QUESTION;
                        // Unlike the other branches, the quiz opens only after the countdown
                        // dialog; navigation happens in CountdownUtil.onFinish.
                        commonDialog.show();
                        timer.start();
                        break;
                    case 2://录音
                        target = Constants.TARGET_TEST_RECORD;
                        bundle.putString("processId",processId);
                        bundle.putSerializable("introduceInfo",mInfo);
                        AppUtils.forwardStartActivity(mContext, TestRecordActivity.class, bundle, false);
                        break;
                    case 3://投票
                        target = Constants.TARGET_TEST_VOTE;
                        bundle.putString("url",mInfo.getUrl());
                        bundle.putString("title",mInfo.getTitle());
                        AppUtils.forwardStartActivity(mContext, WebViewActivity.class, bundle, false);
                        break;
                }
                // Runs after every branch, including an unmatched submitType where target is still
                // empty.
                UploadPageStatisticsUtil uploadPageStatisticsUtil = new UploadPageStatisticsUtil(this);
                uploadPageStatisticsUtil.startUpload("",target,"0");
                break;

            case R.id.iv_show_score:
                Bundle extras = new Bundle();
                extras.putString("processId",processId);
                AppUtils.forwardStartActivity(mContext, ShowScoreActivity.class, extras, false);
                break;
        }
    }

    @Override
    public void requestSuccess(TestIntroduceInfo mInfo) {
        // The details are kept because setData, onClick and the countdown read fields from them
        // later; this runs again after every quiet reload.
        this.mInfo = mInfo;
        dismissProgressDialog();
        setTitle(mInfo.getTitle());
        Glide.with(HappyLearnApplication.getAppContext()).load(mInfo.getImage()).placeholder(R.color.bg_D8D9D8).into(iv_img);
        tv_name.setText(mInfo.getTitle());
        tv_date.setText("参与时间："+ DateUtils.simpleDate(mInfo.getStartAt(), "yyyy-MM-dd") +" 至 "+DateUtils.simpleDate(mInfo.getEndAt(), "yyyy-MM-dd"));
        setInfoContent(mInfo.getContent());
        setData();
    }

    @Override
    public void requestFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    private void setData() {
        // With a score, the score icon shows and ll_sco stays INVISIBLE so its space is kept;
        // without one, both are GONE.
        iv_show_score.setVisibility("1".equals(mInfo.getHasScore())?View.VISIBLE:View.GONE);
        ll_sco.setVisibility("1".equals(mInfo.getHasScore())?View.INVISIBLE:View.GONE);
        // Status 3 shows a waiting text on a gray background and leaves submitType and count as
        // they were.
        if (mInfo.getStatus() == 3){
            tv_start.setText("等待排名...");
            tv_start.setBackgroundColor(getResources().getColor(R.color.text_gray_light));
        }else{
            submitType = mInfo.getSubmitType();
            this.count = StringUtils.parseInt(mInfo.getRemainAttempts());
            switch (submitType) {
                case 1://答题
                    // For quizzes, attempts left give a start label with the server's count, for
                    // example 2. With none left and no share yet, the button offers a share for
                    // one more. With none left after sharing, the button is disabled.
                    if (count > 0){
                        tv_start.setEnabled(true);
                        tv_start.setText("马上开始(剩余"+mInfo.getRemainAttempts()+"次机会)");
                    }else if (!"1".equals(mInfo.getHasShare())){
                        tv_start.setEnabled(true);
                        tv_start.setText("分享获得一次新答题机会");
                    }else{
                        tv_start.setEnabled(false);
                        tv_start.setText("您已用完所有答题机会，请耐心等待成绩");
                    }
                    break;
                case 2://录音
                    // Recording has no share path: with no attempts left, the button is disabled
                    // and shows an upload-done message.
                    if (count > 0){
                        tv_start.setEnabled(true);
                        tv_start.setText("马上开始");
                    }else{
                        tv_start.setEnabled(false);
                        tv_start.setText("您已成功上传录音，请耐心等待入围通知");
                    }
                    break;
                // Any other submit type, including 3, is treated as voting and the button is
                // always enabled.
                default://投票
                    tv_start.setEnabled(true);
                    tv_start.setText("去投票");
                    break;
            }
        }
    }

    public void setInfoContent(String infoContent) {
        // Clearing first keeps repeated loads from stacking blocks.
        ll_content.removeAllViews();
        if (TextUtils.isEmpty(infoContent)) return;
        try {
            // The content is a JSON array of blocks. Type 2 holds an image URL in content; every
            // other type holds a nested JSON string with appFontSize, fontColor and textContent.
            JSONArray array = new JSONArray(infoContent);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.getInt("type") == 2) {
                    View pictureInfo = View.inflate(mContext, R.layout.item_article_image_2, null);
                    ImageView picture = pictureInfo.findViewById(R.id.article_image);

                    String pictureContent = object.getString("content");
                    Glide.with(mContext).load(pictureContent).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.color.bg_D8D9D8).crossFade().into(picture);
                    ll_content.addView(pictureInfo);
                } else {
                    View contentView = View.inflate(mContext, R.layout.item_article_content, null);
                    ScaleTextView content = contentView.findViewById(R.id.article_content);
                    String style = object.getString("content");
                    JSONObject styleJSON = new JSONObject(style);
                    // A size such as "16px" becomes 16.0 once the suffix is removed.
                    String fontSize = styleJSON.getString("appFontSize").replace("px", "");
                    String fontColor = styleJSON.getString("fontColor");
                    content.setText(styleJSON.getString("textContent"));
                    content.setTextSize(Float.parseFloat(fontSize));
                    try {
                        // An unparsable color is ignored, so the block keeps its default text
                        // color.
                        content.setTextColor(Color.parseColor(fontColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                    ll_content.addView(contentView);
                }
            }
        } catch (Exception ignored) {
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads without the dialog so the button reflects attempts used on screens opened from
        // here.
        loadData(false);
    }
    @Subscribe
    public void onEventMainThread(Object object) {
        // Only this exact string finishes the screen; any other posted object is ignored.
        if (object.equals("GOTO_ACTIVITY_HOME")) {
            this.finish();
        }
    }

    /**
     * Same countdown as on the end screen, but it reads the share flag from mInfo. mInfo is set
     * here because only the quiz branch starts the timer, and that branch needs loaded details.
     */
    private class CountdownUtil extends CountDownTimerCopyFromAPI26 {
        public CountdownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            commonDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("processId", processId);
            bundle.putString("hasShare", mInfo.getHasShare());
            AppUtils.forwardStartActivity(mContext, TestQuestionActivity.class, bundle, false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long second = Math.round(millisUntilFinished / 1000.0);
            if (second == 5) {
                tv_text.setText("准备");
            } else if (second == 1) {
                tv_text.setText("开始");
            } else {
                tv_text.setText(String.valueOf(second - 1));
            }
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type "1", the value showSharePopup sets here, is handled; the end screen
            // handles "2" for the same action.
            if ("1".equals(intent.getStringExtra("type"))){
                showProgressDialog("","正在分享...");
                shareTestPresenter.shareTest(processId);
            }
        }
    };

    @Override
    public void shareSuccess() {
        // Reloading lets setData rebuild the button from the server's new attempt count; until
        // then the button is disabled with a loading text. The progress dialog opened by the
        // receiver stays up until requestSuccess or requestFail dismisses it.
        loadData(false);
        tv_start.setEnabled(false);
        tv_start.setText("正在加载...");
    }

    @Override
    public void shareFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    /**
     * 展示分享框
     */
    private void showSharePopup() {
        popupShare = new PopShare(this);
        popupShare.setTaskType("6");
        // Share test type "1" ties this popup to the type this screen's receiver handles.
        popupShare.setShareTestType("1");
        popupShare.setLessonName(title);
        popupShare.setSharePurpose("1");
        popupShare.showAtLocation(tv_start, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
