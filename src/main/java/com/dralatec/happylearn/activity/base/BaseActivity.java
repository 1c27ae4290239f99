/*
 * Base activity that the app's screens extend. onCreate registers the instance with the default
 * EventBus and applies a translucent, immersive status bar. It then asks the subclass for a layout
 * through initLayout, binds it with ButterKnife and calls the subclass hook init. Each instance
 * reuses one LoadingDialog and one exit AlertDialog, and helper overloads show toasts and tip
 * dialogs. Bus events reaching onEventMainThread can dismiss the loading dialog, show the
 * other-device-login dialog or finish the activity, and the registration made in onCreate is
 * undone in onDestroy.
 */
package com.dralatec.happylearn.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CommonDialog;
import com.dralatec.happylearn.dialog.LoadingDialog;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.statusbarutil.StatusBarUtil;
import com.dralatec.happylearn.view.DialogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.prirotor.app.engine.ActivityTracker;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    View view;
    public SetEyeModelUtil setEyeModelUtil;
    private Toast mToast;
    public Context mContext;
    private LoadingDialog loadingDialog;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the subclass hooks so events are received for the whole
        // lifetime; it must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);
        initSystemBar();
        ActivityTracker.onCreate(this);
        mContext = this;
        // The default initLayout returns 0, which skips setContentView and binding, so subclasses
        // that set their own content, such as BaseTitleActivity, still get init called.
        int resID = this.initLayout();
        if (resID != 0) {
            setContentView(resID);
            ButterKnife.bind(this);
        }
        // init runs after binding, so ButterKnife fields are already set there whenever initLayout
        // supplied a layout.
        this.init();
    }

    void initSystemBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit, and AND with its complement clears only that bit,
            // so other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window applies the changed flags only when the params are passed back through
        // setAttributes.
        win.setAttributes(winParams);
    }


    /**
     * @return resID 在初始化界面s时，返回Layout资源ID
     */
    protected int initLayout() {
        return 0;
    }

    /**
     * 初始化界面
     */
    protected void init() {
    }

    /**
     * Unchecked cast: the caller's target type decides E, so a mismatched type fails with
     * ClassCastException at the caller's assignment, not inside this method.
     */
    protected <E extends View> E getView(int resViewId) {
        return (E) findViewById(resViewId);
    }

    public <T> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    protected void showLongToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    protected void showShortToast(String info) {
        // Appending "" turns a null info into the text "null" instead of passing null to makeText.
        Toast.makeText(this, info+"", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示ProgressDialog
     *
     * @param title
     * @param msg
     */
    public void showProgressDialog(int title, int msg) {
        showProgressDialog(getString(title), getString(msg));
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog(String title, String msg) {
        // Any exception raised while creating or showing the dialog is swallowed, so a call made
        // while the activity is going away just shows nothing.
        try {
            // Dismissing first and then reusing the lazily created dialog keeps at most one
            // loading dialog per activity; only its message changes between calls.
            dismissProgressDialog();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setMessage(msg);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            // 解决BadToken Exception protected void
        }
    }

    public void showToast(final String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showToast(final int strid) {
        showToast(getString(strid));
    }

    /**
     * Reuses a single Toast, so rapid calls replace the text of the shown toast instead of queuing
     * new ones. If that throws, for example when called from a thread without a Looper, a fresh
     * toast is posted to the UI thread instead.
     */
    public void showToastAll(final String str) {
        try {
            if (null != mToast) {
                mToast.setText(str);
            } else {
                mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
            }
            mToast.show();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Each overload funnels into the six-argument version, filling omitted button labels with
     * empty strings and isCance with true; DialogUtils decides how those values are shown.
     */
    public CommonDialog showTipsTitleDialog(String tips) {
        return showTipsTitleDialog(tips, "", "", "提示", null);
    }

    public CommonDialog showTipsTitleDialog(String tips, String title, String confirmString) {
        return showTipsTitleDialog(tips, "", confirmString, title, null);
    }

    public CommonDialog showTipsTitleDialog(String tips, String title, View.OnClickListener okListener) {
        return showTipsTitleDialog(tips, "取消", "确定", title, okListener);
    }

    public CommonDialog showTipsTitleDialog(String tips, String cancelString, String confirmString, String title, View.OnClickListener okListener) {
        return showTipsTitleDialog(tips, cancelString, confirmString, title, true, okListener);
    }

    public CommonDialog showTipsTitleDialog(String tips, String cancelString, String confirmString, String title, boolean isCance, View.OnClickListener okListener) {
        return DialogUtils.showTipsDialog(this, tips, cancelString, confirmString, title,isCance, okListener);
    }


    @Subscribe
    public void onEventMainThread(final EventBusBean event) {
        // Codes are matched as plain int constants, and any code not listed is ignored.
        switch (event.getCode()) {
            case 10027:
                dismissProgressDialog();
                break;
            case 886:
                // 账号在其他设备登录
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The event message is kept in the static HomeActivity.IS_LOGOUT and must
                        // be a millisecond timestamp string, because getLogoutTip parses it.
                        HomeActivity.IS_LOGOUT = event.getMessage();
                        showExitDialog(getLogoutTip(HomeActivity.IS_LOGOUT));
                    }
                });
                break;
            case 10000: // 发送结束activity的广播
                finish();
                break;
        }
    }

    public static String getLogoutTip(String mississTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//new一个想要的日期格式
        // Long.parseLong throws NumberFormatException for null or non-numeric text, and that
        // exception reaches the caller. For example, "0" formats as "1970-01-01 00:00" when the
        // device time zone is UTC.
        Long timestamp = Long.parseLong(mississTime);
        // format(Object) takes the Long as milliseconds since the epoch and uses the device's
        // default time zone.
        String date = dateFormat.format(timestamp);
        return "您的账号已于" + date + "在其他设备登录。如不是本人操作，则您的密码已经泄漏，请尽快登录修改密码，或联系客服400-000-0000冻结账号。";
    }

    public void showExitDialog(String tips) {

        // The AlertDialog is built once and reused, but each call inflates a fresh alert_dialog
        // view. setContentView comes after show() so that it replaces the layout the AlertDialog
        // installs when it is first shown.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = View.inflate(BaseActivity.this, R.layout.alert_dialog, null);

        // Not cancelable, so back presses and outside touches cannot close it; only the two
        // buttons act.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window alertDialogWindow = alertDialog.getWindow();
        alertDialogWindow.setContentView(view);
        alertDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);


        TextView message_tv = alertDialogWindow.findViewById(R.id.dialog_message_tv);
        message_tv.setText(tips);
        View yes_tv = alertDialogWindow.findViewById(R.id.yes_to_buy_tv);
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons store an empty string under Constants.TOKEN and call
                // ActivityTracker.finishAll; only this one then opens LoginActivity and dismisses
                // the dialog.
                ACache.get().put(Constants.TOKEN, "");
                ActivityTracker.finishAll();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        View no_tv = alertDialogWindow.findViewById(R.id.no_to_buy_tv);
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACache.get().put(Constants.TOKEN, "");

                ActivityTracker.finishAll();
            }
        });
    }


    /**
     * 关闭ProgressDialog
     */
    public void dismissProgressDialog() {
        dimssDialog(loadingDialog);
    }


    /**
     * Null or hidden dialogs are skipped, so dismissProgressDialog does nothing before the first
     * dialog exists or when called twice; exceptions from dismiss are swallowed.
     */
    protected void dimssDialog(Dialog dialog) {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            // 此处防止显示时页面跳转出现BadToken提示
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair in every subclass's lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void goBackHome() {
        // finish only marks this activity to close, so startActivity still runs, and this screen
        // is dropped from the back stack behind HomeActivity.
        finish();
        Log.i(TAG, "goBackHome: ");
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

}
