/*
 * Base activity that gives every screen extending it system-bar setup, optional layout inflation
 * with ButterKnife, toast and dialog helpers, analytics hooks and EventBus handling. onCreate
 * registers with EventBus, prepares the bars, sets the layout from initLayout and then calls init,
 * which creates the two presenters the share flow needs. Each onResume reads the clipboard.
 * decodeUrl turns share text into the copy_* fields and starts a presenter lookup. The lookup's
 * success callback fills the remaining fields and opens showCopyDialog. An EventBus code can also
 * force a logout dialog that clears the stored token.
 */
package com.dralatec.happylearn.activity.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CommonDialog;
import com.dralatec.happylearn.dialog.LoadingDialog;
import com.dralatec.happylearn.model.bean.LessonInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ClipboardUtil;
import com.dralatec.happylearn.utils.RoundedImageView;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.statusbarutil.StatusBarUtil;
import com.dralatec.happylearn.view.DialogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.prirotor.app.engine.ActivityTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both presenter view interfaces itself, so lookup results and errors come back to the
 * callbacks at the end of this class.
 */
public class BasisActivity extends FragmentActivity implements TopicDetailView, TaskDetailView {
    /**
     * Set to this in onCreate; the toast helpers and showCopyDialog use it, so it is null before
     * onCreate runs.
     */
    public Context mContext;
    /**
     * Kept so showToastAll can reuse a single Toast instead of creating one per call.
     */
    private Toast mToast;
    /**
     * Created lazily on the first showProgressDialog and reused afterwards.
     */
    private LoadingDialog loadingDialog;
    public SetEyeModelUtil setEyeModelUtil;
    private AlertDialog alertDialog;
    private AlertDialog alertCopyDialog;
    private TopicDetailPresenter mTopDetailPresenter;
    private TaskPresenter mTaskPresenter;
    /**
     * Share state: decodeUrl sets id, nick and type, the lookup callbacks set name, task name,
     * image and period id, and showCopyDialog reads them all. Values persist across shares until
     * overwritten.
     */
    private String copy_lesson_id;
    private String copy_nick;
    private String copy_type;
    private String copy_lesson_name;
    private String copy_task_name;
    private String copy_img;
    private String copy_period_id;

    /**
     * Subclasses return a layout resource. The default 0 skips setContentView and ButterKnife
     * binding, but init still runs.
     */
    protected int initLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while alive, each instance receives every posted
        // EventBusBean.
        EventBus.getDefault().register(this);
        initSystemBar();
        ActivityTracker.onCreate(this);
        mContext = this;
        int layout = initLayout();
        if (layout != 0) {
            setContentView(layout);
            ButterKnife.bind(this);
        }

        // Runs after any layout is bound, so overrides can use bound views. Overrides need
        // super.init(), since decodeUrl calls the presenters it creates.
        init();

    }

    void initSystemBar() {
        int i = Build.VERSION.SDK_INT;
        // FLAG_TRANSLUCENT_STATUS needs API 19, so older versions only get the immersive call
        // below.
        if (i >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);

    }

    @TargetApi(19)
    void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Setting ORs in the bit and clearing ANDs with its complement, so the other window flags
        // keep their state.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The change reaches the window only when the params are written back here.
        win.setAttributes(winParams);
    }

    /**
     * 设置findViewById
     *
     * @param id
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E getView(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned, and an unknown id yields null.
        return (E) findViewById(id);
    }

    /**
     * 设置findViewById2
     *
     * @param parent
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getView(View parent, int id) {
        // Same unchecked cast, but the search covers only parent and its children.
        return (T) parent.findViewById(id);
    }

    /**
     * 设置长时间Toast
     *
     * @param resId
     */
    protected void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    /**
     * 设置长时间Toast
     *
     * @param text
     */
    protected void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 设置短时间Toast
     *
     * @param resId
     */
    protected void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    /**
     * 设置短时间Toast
     *
     * @param text
     */
    protected void showShortToast(String text) {
        // Prepending "" turns a null text into the string "null" rather than passing null to
        // makeText.
        Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(int titleResid, int resid) {
        showProgressDialog(getString(titleResid), getString(resid));
    }

    public void showProgressDialog(String title, String msg) {
        try {
            // Any dialog already up is dismissed first, and exceptions are swallowed, so a failed
            // show simply leaves no dialog.
            dismissProgressDialog();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            // Only the message changes between calls; the single LoadingDialog stays
            // non-cancelable by outside touches.
            loadingDialog.setMessage(msg);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {

        }
    }


    public void showToastAll(String strToast) {
        try {
            // Reusing one Toast and replacing its text means rapid calls update the same toast.
            if (mToast == null) {
                mToast = Toast.makeText(this.mContext, strToast, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(strToast);
            }
            mToast.show();
        } catch (Exception e) {
            final String text = strToast;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showToast(String strToast) {
        Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int strToast) {
        showToast(getString(strToast));
    }

    public CommonDialog showTipsTitleDialog(String message) {
        // Defaults: empty cancel and confirm texts, title "提示" and no click listener.
        return showTipsTitleDialog(message, "", "", "提示", null);
    }

    public CommonDialog showTipsTitleDialog(String message, String title, String titleTips) {
        // Here title is passed as the confirm-button text and titleTips becomes the dialog title.
        return showTipsTitleDialog(message, "", title, titleTips, null);
    }

    public CommonDialog showTipsTitleDialog(String message, String title, OnClickListener click) {
        // Fills the buttons with "取消" and "确定".
        return showTipsTitleDialog(message, "取消", "确定", title, click);
    }

    public CommonDialog showTipsTitleDialog(String message, String cancel, String delete, String title, OnClickListener click) {
        // Dialogs are cancelable unless the six-argument form is called with false.
        return showTipsTitleDialog(message, cancel, delete, title, true, click);
    }

    public CommonDialog showTipsTitleBasisDialog(String message, String cancel, String delete, String title, OnClickListener click) {
        return showTipsTitleBasisDialog(message, cancel, delete, title, true, click);
    }

    public CommonDialog showTipsTitleDialog(String message, String cancel, String delete, String title, boolean isCancelable, OnClickListener click) {
        // The Title and TitleBasis variants end in the same DialogUtils call with identical
        // arguments.
        return DialogUtils.showTipsBasisDialog(this, message, cancel, delete, title, isCancelable, click);
    }

    public CommonDialog showTipsTitleBasisDialog(String message, String cancel, String delete, String title, boolean isCancelable, OnClickListener click) {
        return DialogUtils.showTipsBasisDialog(this, message, cancel, delete, title, isCancelable, click);
    }

    @Subscribe
    public void onEventMainThread(final EventBusBean busBean) {

        // 10000 finishes this screen, and every registered instance gets it, so all open ones
        // close. 10027 hides the progress dialog. 886 shows the logout dialog. Other codes are
        // ignored.
        switch (busBean.getCode()) {

            case 10000:

                finish();
                break;

            case 10027:
                dismissProgressDialog();
                break;
            case 886:
                // 账号已在其他设备登录
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The event message is stored in the static HomeActivity.IS_LOGOUT and
                        // must be a millisecond timestamp for getLogoutTip.
                        HomeActivity.IS_LOGOUT = busBean.getMessage();
                        showExitDialog(getLogoutTip(HomeActivity.IS_LOGOUT));
                    }
                });


                break;
            default:
                break;
        }
    }

    /**
     * timeStamp is parsed as epoch milliseconds and formatted in the default time zone, e.g. "0"
     * gives "1970-01-01 00:00" under UTC. Null or non-numeric input throws NumberFormatException.
     */
    public static String getLogoutTip(String timeStamp) {
       return "您的账号已于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(Long.parseLong(timeStamp)))
               + "在其他设备登录。如不是本人操作，则您的密码已经泄漏，请尽快登录修改密码，或联系客服400-000-0000冻结账号。";
    }

    public void showExitDialog(String msg) {
        // Created once and reused, so a repeated logout event reshows the same dialog with freshly
        // inflated content.
        if (alertDialog==null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = View.inflate(this, R.layout.alert_dialog, null);
        // Not cancelable, so back or outside taps cannot close it; only the two buttons act.
        alertDialog.setCancelable(false);
        // The custom view goes onto the window after show(), because AlertDialog installs its own
        // content when first shown and would replace an earlier one.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = window.findViewById(R.id.dialog_message_tv);
        tv.setText(msg);
        window.findViewById(R.id.yes_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除存储
                ACache.get().put(Constants.TOKEN, "");
                //清理每个Activity
                ActivityTracker.finishAll();
                //跳转到登录界面
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        // This button clears the token and finishes the tracked activities but opens no login
        // screen.
        window.findViewById(R.id.no_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACache.get().put(Constants.TOKEN, "");
                ActivityTracker.finishAll();

            }
        });
    }

    public void dismissProgressDialog() {
        dimssDialog(loadingDialog);
    }

    /**
     * Null-safe and dismisses only a showing dialog; exceptions from dismiss are swallowed.
     */
    protected void dimssDialog(Dialog dialog) {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    protected void init() {
        // Both presenters report back to this activity through the view interfaces it implements.
        mTopDetailPresenter = new TopicDetailPresenter(this);
        mTaskPresenter = new TaskPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only non-empty clipboard text containing "type" is parsed as a possible share command.
        if (!ClipboardUtil.getClipContent().equals("")) {
            if (ClipboardUtil.getClipContent().contains("type")) {
                decodeUrl(ClipboardUtil.getClipContent());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void decodeUrl(String url) {
        // Texts with the share host carry their query between the markers "链接" and "试看".
        if (url.contains("www.sharelesson.example")) {
            // start skips the two-character marker plus one more character, and end drops the
            // character before "试看". For example, "链接：P?id=7&type=2 试看" yields "P?id=7&type=2".
            int start = url.lastIndexOf("链接") + 3;
            int end = url.lastIndexOf("试看") - 1;
            // Without "试看", end is -2, which is below any start, so the text is ignored.
            if (end < start) {
                return;
            }
            String strUrl = url.substring(start, end);
            String dogParamStr = strUrl;
            try {
                // A malformed percent escape leaves strUrl undecoded instead of aborting the
                // parse.
                dogParamStr = URLDecoder.decode(strUrl, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // The query is everything after the first "?"; with no "?", indexOf gives -1 and the
            // whole string is used.
            String str = dogParamStr.substring(dogParamStr.indexOf("?") + 1);
            Log.i("dogParamStr", str);
            // Pairs without "=" are skipped, "a=b=c" gives value "b" and "id=" gives "". Keys
            // absent from this text keep their values from an earlier decode.
            for (String s : str.split("&")) {
                if (s.contains("=")) {
                    String k = s.split("=", -1)[0];
                    String v = s.split("=", -1)[1];
                    if ("id".equals(k)) {
                        copy_lesson_id = v;
                    } else if ("nick".equals(k)) {
                        copy_nick = v;
                    } else if ("type".equals(k)) {
                        copy_type = v;
                    }
                }
            }
            showProgressDialog("", "获取口令中，请稍后");
            // Type 1 looks up a topic and type 2 a task, so the example above calls
            // mTaskPresenter.get("7"). Any other type closes the progress dialog without a lookup.
            if ("1".equals(copy_type)) {
                mTopDetailPresenter.get(copy_lesson_id);
            } else if ("2".equals(copy_type)) {
                mTaskPresenter.get(copy_lesson_id);
            } else {
                dismissProgressDialog();
            }
        } else {
            // Texts without the share host take everything after the last "下载哦" (marker plus one
            // character). These are always looked up as a task, whatever their type. Other text is
            // no share command.
            if (url.lastIndexOf("下载哦") < 0) {
                return;
            }
            // +3 equals the marker's length, so "…下载哦P?id=9&type=3" leaves "P?id=9&type=3" and
            // leads to mTaskPresenter.get("9").
            String strUrl = url.substring(url.lastIndexOf("下载哦") + 3);
            String dogParamStr = strUrl;
            try {
                dogParamStr = URLDecoder.decode(strUrl, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            String str = dogParamStr.substring(dogParamStr.indexOf("?") + 1);
            Log.i("dogParamStr", str);
            for (String s : str.split("&")) {
                if (s.contains("=")) {
                    String k = s.split("=", -1)[0];
                    String v = s.split("=", -1)[1];
                    if ("id".equals(k)) {
                        copy_lesson_id = v;
                    } else if ("nick".equals(k)) {
                        copy_nick = v;
                    } else if ("type".equals(k)) {
                        copy_type = v;
                    }
                }
            }
            showProgressDialog("", "获取口令中，请稍后");
            mTaskPresenter.get(copy_lesson_id);
        }
    }

    /**
     * A new dialog is built on every call, full width, centred and dimmed behind.
     */
    public void showCopyDialog() {
        alertCopyDialog = new AlertDialog.Builder(mContext, R.style.AppTheme).create();
        View view = View.inflate(mContext, R.layout.dialog_copy, null);
        alertCopyDialog.setView(view);
        Window window = alertCopyDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertCopyDialog.setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Assigning flags replaces the window's existing flags with FLAG_DIM_BEHIND alone, whose
        // strength is the 0.5 dimAmount below.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        alertCopyDialog.show();
        // Clearing the clipboard keeps onResume from decoding the same share text again.
        ClipboardUtil.clearClipboard();
        RoundedImageView copy_img_dialog = view.findViewById(R.id.iv_copy_img);
        TextView copy_nick_dialog = view.findViewById(R.id.tv_copy_nick);
        TextView copy_lesson_name_dialog = view.findViewById(R.id.tv_copy_lesson_name);
        Button copy_open_dialog = view.findViewById(R.id.bt_copy_open);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        copy_nick_dialog.setText(copy_nick + "给你分享了");
        copy_lesson_name_dialog.setText("【" + copy_lesson_name + "】");
        // Type 3 shows lesson and task names with a fixed image. Other types load copy_img only
        // when it is non-empty, with a placeholder while loading.
        if ("3".equals(copy_type)) {
            copy_lesson_name_dialog.setText("【" + copy_lesson_name + "】课程习题【" + copy_task_name + "】");
            Glide.with(this).load(R.mipmap.share_no_url).into(copy_img_dialog);
        } else {
            if (!copy_img.equals("")) {
                Glide.with(this).load(copy_img).placeholder(R.drawable.ic_default_light).into(copy_img_dialog);
            }
        }
        copy_open_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the topic by its id. Every other type opens TaskActivity with the
                // period id as "id" and the shared id as "task_id".
                if ("1".equals(copy_type)) {
                    startActivity(new Intent(mContext, TopicDetailActivity.class).putExtra("id", copy_lesson_id));
                } else if ("2".equals(copy_type)) {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                }
                alertCopyDialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertCopyDialog.dismiss();
            }
        });

    }

    @Override
    public void topicDetailSuccess(TopicDetailInfo info) {
        dismissProgressDialog();
        // Topic results supply only the lesson name and cover. Progress is dismissed before the
        // dialog opens.
        LessonInfo lessonInfo = info.getData();
        copy_lesson_name = lessonInfo.getLessonName();
        copy_img = lessonInfo.getFrontCoverURL();
        showCopyDialog();
    }

    @Override
    public void topicDetailFail(String err) {
        dismissProgressDialog();
        // On failure the error is toasted and no dialog opens; copy fields already set stay as
        // they are.
        showShortToast(err);
    }

    @Override
    public void taskSuccess(TaskData taskData) {
        dismissProgressDialog();
        TaskInfo taskInfo = taskData.getData();
        // Task results also supply the task name and the period id that the dialog's open button
        // passes to TaskActivity.
        copy_lesson_name = taskInfo.getPeriodName();
        copy_task_name = taskInfo.getTaskName();
        copy_img = taskInfo.getFrontCoverURL();
        copy_period_id = taskInfo.getPeriodId();
        showCopyDialog();
    }

    @Override
    public void taskFail(String err) {
        dismissProgressDialog();
        showShortToast(err);
    }

}
