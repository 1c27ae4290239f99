/*
 * Shows a full-screen share panel and sends each tapped row down one of three paths. Two rows copy
 * a share text and open a centered dialog whose button starts a chat app by package name. The copy
 * row copies the same text and closes at once. The circle, zone and sina rows fill an explicit
 * intent to ThirdShareActivity according to sharePurpose. Callers set the share fields through the
 * setters before showing the panel, because every path reads them directly; the copy paths also
 * write static fields of Constants.
 */
package com.dralatec.happylearn.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.ThirdShareActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ClipboardUtil;
import com.dralatec.happylearn.utils.StringUtils;

public class PopShareVideo extends PopupWindow {
    private View popupView;
    private Context mContext;
    private View view;
    private Button cancleBtn;//取消
    /**
     * Starts null, and prepareShare calls equals on it, so it must be set before a circle, zone or
     * sina tap. "1" or "2" goes to shareTask, "3" to sharePay and "4" to shareInviteCode; any
     * other value starts nothing and leaves the panel open.
     */
    private String sharePurpose = null; //分享用途
    /**
     * Sent only by shareTask, as SHARE_TEST_TYPE.
     */
    private String shareTestType = "1";
    /**
     * taskType must be non-null before any copy path runs, since clip and ShareDialog call equals
     * on it. "1" and "2" pick the watch texts; any other value picks the exercise text.
     */
    private String taskId, taskType, learnDays, lessonName, summary, learnPersons, buyTargetId, count, inviteCode,titleUrl;
    private String sharePeriodId;

    /**
     * Holds the dialog from the latest ShareDialog call; mShareDialogListener dismisses it, so
     * that listener relies on ShareDialog having run first.
     */
    private AlertDialog alertDialog;
    /**
     * Set by ShareDialog to "wechat" or "qq" and read by the dialog button to choose which package
     * to launch.
     */
    private String copyType = "";
    private String shareUrl = "";
    private String taskName = "";
    /**
     * Compared with "1" before the unlock flags are written; the default "" keeps those equals
     * calls from throwing.
     */
    private String unlock="";

    public PopShareVideo(Context context) {
        super(context);
        this.mContext = context;
        initView();
        // With clipping off, the match-parent window may extend past the screen edges.
        this.setClippingEnabled(false);
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getSharePeriodId() {
        return sharePeriodId;
    }

    public void setSharePeriodId(String sharePeriodId) {
        this.sharePeriodId = sharePeriodId;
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

    private LinearLayout mWeixinRl, mFriendRl, mQQRl, mQQZoneRl,rl_sina,rl_copy;
    private View view_bg;
    private static final String TAG = "PopShareVideo";

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_weixin:
                    // The panel closes before the dialog opens, so only the dialog stays on
                    // screen.
                    dismiss();
                    Constants.copy_flag = "2";
                    ShareDialog("wechat");
                    break;
                case R.id.rl_friend:
                    // These three rows hand off to ThirdShareActivity instead of copying text.
                    prepareShare(v, "circle");
                    break;
                case R.id.rl_qq:
                    dismiss();
                    Constants.copy_flag = "2";
                    ShareDialog("qq");
                    break;
                case R.id.rl_qq_zone:
                    prepareShare(v, "qqzone");
                    break;
                case R.id.rl_sina:
                    prepareShare(v, "sina");
                    break;
                case R.id.rl_copy:
                    clip();
                    break;
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.view_bg:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Builds the same text as ShareDialog for the current taskType, copies it and closes the panel
     * without showing a dialog. The cached UID must be an Integer, since it is cast and unboxed.
     * The id and nickname are URL-encoded through StringUtils before they go into the query.
     */
    private void clip() {
        Constants.copy_flag = "2";
        if (getTaskType().equals("1")) {
            shareUrl = "复制这段话打开逗你学APP，观看【" + getLessonName() + "】或点击链接 http://www.sharelesson.example/share?id=" + getTaskId() + "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())) + "&nick=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.NICKNAME)) + "&type=" + getTaskType() + " 试看1分钟，想看完整课程请在APP内打开哦~";
        } else if (getTaskType().equals("2")) {
            shareUrl = "复制这段话打开逗你学APP，观看【" + getLessonName() + "】或点击链接 http://www.sharelesson.example/shareTask?id=" + getTaskId() + "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())) + "&nick=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.NICKNAME)) + "&type=" + getTaskType() + " 试看1分钟，想看完整课程请在APP内打开哦~";
            // Only this branch sets the unlock flags here; the chat paths set them later, when the
            // dialog's copy button is tapped.
            if (getUnlock().equals("1")){
                Constants.un_lock_video="1";
                Constants.un_lock_video_id=getTaskId();
            }
        } else {
            // Any other taskType gets the exercise wording, which adds taskName and drops the
            // trial note.
            shareUrl = "复制这段话打开逗你学APP，完成【" + getLessonName() + "】课程习题【"+getTaskName()+"】，未安装APP请先点击链接下载哦 http://t.cn/A6v2l4vK?id=" + getTaskId() + "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())) + "&nick=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.NICKNAME)) + "&type=" + getTaskType();
        }

        ClipboardUtil.copy(shareUrl);
        Toast.makeText(mContext, "口令已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();
        dismiss();

    }

    /**
     * 准备往好友这样分享
     *
     * @param v view
     */
    private void prepareShare(View v, String type) {
        // Maps type to an index, then maps the index to the PLAT extra. For example, "qqzone"
        // gives 2 and then PLAT "QQZONE". An unmatched type leaves plat at -1, and no PLAT extra
        // is put.
        int plat = -1;
        Intent intentPlat = new Intent();
        intentPlat.setClass(mContext, ThirdShareActivity.class);
        switch (type) {
            case "wechat":
                plat = 0;       //微信好友
                break;
            case "circle":
                plat = 1;       //微信朋友圈
                break;
            case "qqzone":
                plat = 2;       //QQ空间
                break;
            case "qq":
                plat = 3;       //QQ
                break;
            case "sina":
                plat = 4;       //新浪
                break;
            case "copy":
                plat = 5;       //复制口令
                break;
        }

        //设置渠道
        switch (plat) {
            case 0:       //微信好友
                intentPlat.putExtra("PLAT", "WECHAT");
                break;
            case 1:       //微信朋友圈
                intentPlat.putExtra("PLAT", "FRIENDS");
                break;
            case 2:       //QQ空间
                intentPlat.putExtra("PLAT", "QQZONE");
                break;
            case 3:       //QQ
                intentPlat.putExtra("PLAT", "QQ");
                break;
            case 4:       //新浪
                intentPlat.putExtra("PLAT", "SINA");
                break;
            case 5:       //复制口令
                intentPlat.putExtra("PLAT", "COPY");
                break;
        }

        // The intent is started only in these branches; each helper also dismisses the panel.
        if (getSharePurpose().equals("1")
                || getSharePurpose().equals("2")) {//分享任务
            shareTask(intentPlat);
        } else if (getSharePurpose().equals("3")) { //分享购买
            sharePay(intentPlat);
        } else if (getSharePurpose().equals("4")) {//分享邀请码
            shareInviteCode(intentPlat);
        }
    }
    private View.OnClickListener mShareDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_copy_board:
                    // The unlock flags are written only when the user confirms, not when the
                    // dialog opens.
                    if (getUnlock().equals("1")){
                        Constants.un_lock_video="1";
                        Constants.un_lock_video_id=getTaskId();
                    }
                    Log.i("dog",getUnlock());

                    if (copyType.equals("wechat")) {
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launch activity, so nothing is started then; the dialog closes
                        // either way.
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    } else if (copyType.equals("qq")) {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.iv_close:
                    alertDialog.dismiss();
                    break;

            }
        }
    };


    /**
     * Saves copyType for the listener, shows a non-cancelable dialog over a dimmed window, then
     * fills in the text, copies it to the clipboard at once and labels the button for the chosen
     * app.
     */
    private void ShareDialog(String copyType) {
        this.copyType = copyType;
        alertDialog = new AlertDialog.Builder(mContext, R.style.AppTheme).create();
        View inflate = View.inflate(mContext, R.layout.popup_share_board, null);
        alertDialog.setView(inflate);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so only the copy button or the close icon closes it.
        alertDialog.setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Assigning flags replaces any earlier window flags with FLAG_DIM_BEHIND alone, which
        // makes the 0.5 dimAmount take effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        alertDialog.show();
        TextView tv_copy_content = inflate.findViewById(R.id.tv_copy_content);
        Button bt_copy_board = inflate.findViewById(R.id.bt_copy_board);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        tv_copy_content.setOnClickListener(mShareDialogListener);
        bt_copy_board.setOnClickListener(mShareDialogListener);
        iv_close.setOnClickListener(mShareDialogListener);
        if (getTaskType().equals("1")) {
            shareUrl = "复制这段话打开逗你学APP，观看【" + getLessonName() + "】或点击链接 http://www.sharelesson.example/share?id=" + getTaskId() + "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())) + "&nick=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.NICKNAME)) + "&type=" + getTaskType() + " 试看1分钟，想看完整课程请在APP内打开哦~";
        } else if (getTaskType().equals("2")) {
            shareUrl = "复制这段话打开逗你学APP，观看【" + getLessonName() + "】或点击链接 http://www.sharelesson.example/shareTask?id=" + getTaskId() + "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())) + "&nick=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.NICKNAME)) + "&type=" + getTaskType() + " 试看1分钟，想看完整课程请在APP内打开哦~";
        } else {
            shareUrl = "复制这段话打开逗你学APP，完成【" + getLessonName() + "】课程习题【"+getTaskName()+"】，未安装APP请先点击链接下载哦 http://t.cn/A6v2l4vK?id=" + getTaskId() + "&userId=" + StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue())) + "&nick=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.NICKNAME)) + "&type=" + getTaskType();
        }
        tv_copy_content.setText(shareUrl);
        ClipboardUtil.copy(shareUrl);
        // Any other copyType keeps the button text from the layout.
        if (this.copyType.equals("wechat")) {
            bt_copy_board.setText("去微信粘贴给好友吧");
        } else if (this.copyType.equals("qq")) {
            bt_copy_board.setText("去QQ粘贴给好友吧");
        }
    }


    /**
     * 分享到购买
     *
     * @param intentPlat
     */
    private void sharePay(Intent intentPlat) {
        // The buy path passes only PLAT and the target id.
        intentPlat.putExtra("BUY_TARGET_ID", getBuyTargetId());
        mContext.startActivity(intentPlat);
        this.dismiss();
    }

    /**
     * 分享到任务
     *
     * @param intentPlat
     */
    private void shareTask(Intent intentPlat) {
        intentPlat.putExtra("TASK_ID", getTaskId());
        intentPlat.putExtra("TASK_TYPE", getTaskType());
        intentPlat.putExtra("LEARN_DAYS", getLearnDays());
        intentPlat.putExtra("LESSON_NAME", getLessonName());
        intentPlat.putExtra("SUMMARY", getSummary());
        intentPlat.putExtra("TITLEURL", getTitleUrl());
        intentPlat.putExtra("LEARN_PERSONS", getLearnPersons());
        // The purpose is forwarded as set, so the activity receives "1" or "2" here.
        intentPlat.putExtra("SHARE_PURPOSE", getSharePurpose());
        intentPlat.putExtra("SHARE_TEST_TYPE", getShareTestType());
        mContext.startActivity(intentPlat);
        this.dismiss();
    }

    /**
     * 邀请码分享
     *
     * @param intentPlat
     */
    private void shareInviteCode(Intent intentPlat) {
        // Put as the literal "4", the same value that routes a share to this method.
        intentPlat.putExtra("SHARE_PURPOSE", "4");
        intentPlat.putExtra("INVITE_CODE", getInviteCode());
        intentPlat.putExtra("INVITE_CODE_COUNT", getCount());
        mContext.startActivity(intentPlat);
        this.dismiss();
    }

    private void initView() {
        // Inflated with no parent; the popup's own width and height, both match parent, size the
        // window.
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_share_video, null);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(popupView);
        PaintDrawable cd = new PaintDrawable(popupView.getResources().getColor(R.color.gray));
        this.setBackgroundDrawable(cd);
        Log.i(TAG, "PopShare: ======1====");
        mWeixinRl = popupView.findViewById(R.id.rl_weixin);
        mFriendRl = popupView.findViewById(R.id.rl_friend);
        mQQRl = popupView.findViewById(R.id.rl_qq);
        mQQZoneRl = popupView.findViewById(R.id.rl_qq_zone);
        rl_sina = popupView.findViewById(R.id.rl_sina);
        rl_copy=popupView.findViewById(R.id.rl_copy);


        view_bg = popupView.findViewById(R.id.view_bg);
        cancleBtn = popupView.findViewById(R.id.btn_cancel);
        // The six rows, the cancel button and view_bg all share one listener, which switches on
        // the view id.
        mWeixinRl.setOnClickListener(mOnClickListener);
        mFriendRl.setOnClickListener(mOnClickListener);
        mQQRl.setOnClickListener(mOnClickListener);
        mQQZoneRl.setOnClickListener(mOnClickListener);
        rl_sina.setOnClickListener(mOnClickListener);
        rl_copy.setOnClickListener(mOnClickListener);


        cancleBtn.setOnClickListener(mOnClickListener);
        view_bg.setOnClickListener(mOnClickListener);
    }


}
