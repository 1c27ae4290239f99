/*
 * Supplies the setup every screen here builds on. onCreate registers the activity with the default
 * EventBus, locks portrait orientation, applies a translucent, tinted status bar on KitKat and
 * above, and notifies AppEngine; onDestroy unregisters it. Subclasses also get cast-free view
 * lookup, toast helpers, one reusable loading dialog and a shortcut back to HomeActivity. Each
 * instance stays subscribed from create to destroy, so one BusEvent with code 1230 finishes every
 * live activity.
 */
package com.dralatec.happylearn.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.event.BusEvent;
import com.dralatec.happylearn.view.SystemBarManager;
import com.prirotor.app.engine.AppEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, and EventBus requires at least one @Subscribe method
        // on the class or register throws.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupStatusBar();
        AppEngine.onActivityCreated(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    protected <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    protected void showLongToast(int message) {
        showLongToast(getString(message));
    }

    protected void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(int message) {
        showShortToast(getString(message));
    }

    protected void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading(int title, int message) {
        showLoading(getString(title), getString(message));
    }

    /**
     * One dialog is created lazily and reused for every call. A null title becomes empty, and a
     * null or empty message falls back to the default loading text, so showLoading(null, "") still
     * shows that text.
     */
    protected void showLoading(String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        if (title == null) title = "";

        if (message == null) message = "";
        if (message.equals("")) message = "正在加载请稍后...";

        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }


    protected void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置Status Bar颜色
     */
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            applyStatusBarTint();
        }
    }

    protected void applyStatusBarTint() {
        SystemBarManager tintManager = new SystemBarManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a custom tint color for status bar
        tintManager.setStatusBarTintResource(R.color.white);
    }

    /**
     * 设置状态栏透明颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Passing true ORs the translucent-status bit into the window flags, and false clears just
        // that bit; setAttributes is what makes the window apply the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void goBackHome(){
        // finish only marks the activity for closing, so the lines after it still run and
        // HomeActivity is started.
        finish();
        Log.i(TAG, "goBackHome: ");
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * With no thread mode set, the handler runs on the posting thread; codes other than 1230 are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(BusEvent event) {
        switch (event.getCode()) {
            case 1230:
                finish();
                break;
        }
    }
}
