/*
 * Same overlay as the fragment-activity variant, but for a plain Activity. A transparent
 * full-screen view is added on top of the activity's content and tinted or cleared. Its first
 * state comes from PublicParam.getIsBlue, and later changes come from EventBus string messages.
 * EventBus registration follows the overlay: the constructor registers, detaching unregisters, and
 * reattaching registers again.
 */
package com.dralatec.happylearn.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetEyeModelUtilActivity extends Activity {
    public View color_view;
    public Activity mainActivity;


    public SetEyeModelUtilActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
        // initEyeView must run before the attach listener is added and before openEye or closeEye,
        // because both use color_view.
        initEyeView();
        EventBus.getDefault().register(this);
        color_view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Registering an already-registered subscriber throws in EventBus, so the guard
                // makes a reattach safe after the first registration.
                if (!EventBus.getDefault().isRegistered(SetEyeModelUtilActivity.this)) {
                    EventBus.getDefault().register(SetEyeModelUtilActivity.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops messages from reaching an overlay that is no
                // longer in a window.
                EventBus.getDefault().unregister(SetEyeModelUtilActivity.this);
            }
        });
        if (PublicParam.getIsBlue(mainActivity)) {
            openEye();
        } else {
            closeEye();
        }
    }

    protected void initEyeView() {
        ViewGroup rootView = mainActivity.findViewById(android.R.id.content);

        color_view = new FrameLayout(mainActivity);
        // Zero is a fully transparent colour, so nothing shows until openEye runs.
        color_view.setBackgroundColor(0);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;// without this, the
        // window will not be full screen
        param.height = WindowManager.LayoutParams.MATCH_PARENT;// without this,
        // the window
        // will not be full screen
        rootView.addView(color_view, param);

    }

    public int getFilterColor() {
        // The tint is 67 of 255 alpha, roughly a quarter opaque, with red 129, green 116, blue 38.
        return Color.argb(67, 129, 116, 38);
    }


    public void openEye() {
        color_view.setBackgroundColor(getFilterColor());
    }

    public void closeEye() {
        color_view.setBackgroundColor(0);
    }

    @Subscribe
    public void onEventMainThread(Object message) {
        Log.i("onEventMainThread", "onEventMainThread: message=== +++++ " + message);
        if (message.equals("Open_Blue_EyeMode")) {
            openEye();
        }
        if (message.equals("Close_Blue_EyeMode")) {
            closeEye();
        }
    }

}
