/*
 * A full-screen share popup: tapping a platform row turns that row into a PLAT extra on an Intent
 * for ThirdShareActivity, then sharePurpose decides which stored fields are added before the
 * activity starts and the popup dismisses itself. Callers fill the setters for their scenario
 * before the user taps, because prepareShare reads them only at click time. sharePurpose needs a
 * non-null value by then, since every branch calls equals on it. Tapping the background view or
 * the cancel button only closes the popup.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.ThirdShareActivity;

/**
 * 用于分享任务等分享功能
 */
public class PopShare extends PopupWindow {
    /**
     * Log tag, used by the trace in initView.
     */
    private static final String TAG = "PopShare";

    /**
     * Used both to inflate the layout and to launch ThirdShareActivity.
     */
    private Context mContext;
    private View view;
    private View view_bg;

    /**
     * Root of the inflated popup_share layout; every child view below is looked up inside it.
     */
    private View popupView;
    private LinearLayout mWeixinRl;
    private LinearLayout mFriendRl;
    private LinearLayout mQQRl;
    private LinearLayout mQQZoneRl;
    private LinearLayout rl_sina;

    private Button cancleBtn;


    //不同分享场景标志
//当前分享目的 1=统一测试分享(学习)，2=当前为任务分享,3=购买分享,4=好友邀请码面板分享
    private String sharePurpose = null;
    //    统一测试分享目的: 1=统一入学测试，2=阶段测试或分班测试 ；这里没有统一入学测试，只有阶段测试或者分班测试
    private String shareTestType = "1";
    //    0=默认其他，1=普通计划任务，2=今日特训科目，3=今日特训专题
    private String taskType;
    //    任务ID
    private String taskId;
    //    计划名
    private String lessonName;
    //    描述
    private String summary;
    //    课程图标
    private String titleUrl;
    //    多少天课程
    private String learnDays;
    //    课程多少人学习
    private String learnPersons;
    //    购买课程ID
    private String buyTargetId;
    //    邀请码
    private String inviteCode;
    //    邀请点亮成功人数
    private String count;

    /**
     * One listener serves every share row plus the cancel button and the background view,
     * switching on the clicked view's id. Each share row passes its own lowercase platform key to
     * prepareShare.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Falls through on purpose, so a tap on the background area and on cancel both
                // just close the popup without sharing.
                case R.id.view_bg:
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.rl_weixin:
                    prepareShare(v, "wechat");
                    break;
                case R.id.rl_friend:
                    prepareShare(v, "circle");
                    break;
                case R.id.rl_qq:
                    prepareShare(v, "qq");
                    break;
                case R.id.rl_qq_zone:
                    prepareShare(v, "qqzone");
                    break;
                case R.id.rl_sina:
                    prepareShare(v, "sina");
                    break;
                case R.id.rl_copy:
                    prepareShare(v, "copy");
                    break;

            }
        }
    };

    /**
     * The layout and listeners are built first. Turning clipping off then lets this full-size
     * window extend past the normal screen bounds.
     */
    public PopShare(Context context) {
        super(context);
        mContext = context;
        initView();
        setClippingEnabled(false);
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getShareTestType() {
        return shareTestType;
    }

    public void setShareTestType(String shareTestType) {
        this.shareTestType = shareTestType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLearnDays() {
        return learnDays;
    }

    public void setLearnDays(String learnDays) {
        this.learnDays = learnDays;
    }

    public String getLearnPersons() {
        return learnPersons;
    }

    public void setLearnPersons(String learnPersons) {
        this.learnPersons = learnPersons;
    }

    public String getBuyTargetId() {
        return buyTargetId;
    }

    public void setBuyTargetId(String buyTargetId) {
        this.buyTargetId = buyTargetId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSharePurpose() {
        return sharePurpose;
    }

    public void setSharePurpose(String sharePurpose) {
        this.sharePurpose = sharePurpose;
    }

    /**
     * Maps the lowercase key to an uppercase PLAT value, e.g. "circle" becomes "FRIENDS". A key
     * not listed adds no PLAT extra. Purpose "1" or "2" goes to shareTask, "3" to sharePay and "4"
     * to shareInviteCode. Any other purpose starts nothing and leaves the popup open. Example:
     * purpose "3" plus a tap on rl_qq sends PLAT="QQ" with BUY_TARGET_ID.
     */
    private void prepareShare(final View v, String platform) {
        Intent intent = new Intent();
        intent.setClass(mContext, ThirdShareActivity.class);
        switch (platform) {
            case "wechat":
                intent.putExtra("PLAT", "WECHAT");
                break;
            case "circle":
                intent.putExtra("PLAT", "FRIENDS");
                break;
            case "qqzone":
                intent.putExtra("PLAT", "QQZONE");
                break;
            case "qq":
                intent.putExtra("PLAT", "QQ");
                break;
            case "sina":
                intent.putExtra("PLAT", "SINA");
                break;
            case "copy":
                intent.putExtra("PLAT", "COPY");
                break;
        }
        // Purposes "1" and "2" share one extras layout; the receiver tells them apart through
        // SHARE_PURPOSE.
        if (getSharePurpose().equals("1") || getSharePurpose().equals("2")) {
            shareTask(intent);
        } else if (getSharePurpose().equals("3")) {
            sharePay(intent);
        } else if (getSharePurpose().equals("4")) {
            shareInviteCode(intent);
        }
    }

    /**
     * Purchase shares carry only the target id next to PLAT; no SHARE_PURPOSE extra is added on
     * this path.
     */
    private void sharePay(Intent intent) {
        intent.putExtra("BUY_TARGET_ID", getBuyTargetId());
        mContext.startActivity(intent);
        dismiss();

    }

    /**
     * Copies every task and lesson field, even ones still null. SHARE_TEST_TYPE is "1" unless
     * setShareTestType changed it.
     */
    private void shareTask(Intent intent) {
        intent.putExtra("TASK_ID", getTaskId());
        intent.putExtra("TASK_TYPE", getTaskType());
        intent.putExtra("LEARN_DAYS", getLearnDays());
        intent.putExtra("LESSON_NAME", getLessonName());
        intent.putExtra("SUMMARY", getSummary());
        intent.putExtra("TITLEURL", getTitleUrl());
        intent.putExtra("LEARN_PERSONS", getLearnPersons());
        // The stored purpose is forwarded as is, so the receiver gets "1" or "2" here.
        intent.putExtra("SHARE_PURPOSE", getSharePurpose());
        intent.putExtra("SHARE_TEST_TYPE", getShareTestType());

        // The activity is started before the popup is dismissed. This matches the order in the
        // other two share paths.
        mContext.startActivity(intent);
        dismiss();
    }

    /**
     * Reached only when sharePurpose is "4", so the hard-coded "4" equals the stored value.
     */
    private void shareInviteCode(Intent intent) {
        intent.putExtra("SHARE_PURPOSE", "4");//当前分享目的 1=统一测试分享(学习)，2=当前为任务分享,3=购买分享,4=好友邀请码面板分享
        intent.putExtra("INVITE_CODE", getInviteCode());
        intent.putExtra("INVITE_CODE_COUNT", getCount());
        mContext.startActivity(intent);
        dismiss();
    }

    /**
     * Inflates with no parent, then sizes the window MATCH_PARENT both ways so the content covers
     * the whole screen. A gray PaintDrawable is set as the window background behind it.
     */
    private void initView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_share, null);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(popupView);
        this.setBackgroundDrawable(new PaintDrawable(popupView.getResources().getColor(R.color.gray)));
        Log.i(TAG, "PopShare: ======1====");
        mWeixinRl = popupView.findViewById(R.id.rl_weixin);
        mFriendRl = popupView.findViewById(R.id.rl_friend);
        mQQRl = popupView.findViewById(R.id.rl_qq);
        mQQZoneRl = popupView.findViewById(R.id.rl_qq_zone);
        rl_sina = popupView.findViewById(R.id.rl_sina);

        view_bg = popupView.findViewById(R.id.view_bg);

        cancleBtn = popupView.findViewById(R.id.btn_cancel);

        mWeixinRl.setOnClickListener(mOnClickListener);
        mFriendRl.setOnClickListener(mOnClickListener);
        mQQRl.setOnClickListener(mOnClickListener);
        mQQZoneRl.setOnClickListener(mOnClickListener);
        rl_sina.setOnClickListener(mOnClickListener);
        // The copy row is wired without a field, because nothing else refers to it.
        popupView.findViewById(R.id.rl_copy).setOnClickListener(mOnClickListener);
        cancleBtn.setOnClickListener(mOnClickListener);
        // view_bg is the area around the panel. Routing it to the same listener makes a tap
        // outside the panel close the popup.
        view_bg.setOnClickListener(mOnClickListener);

    }


}
