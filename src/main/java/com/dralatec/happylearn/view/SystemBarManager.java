/*
 * Subclass of systembartint's SystemBarTintManager that only passes the activity to its
 * constructor.
 */
package com.dralatec.happylearn.view;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 状态栏、导航栏着色，由 systembartint 完成。
 */
public class SystemBarManager extends SystemBarTintManager {

    public SystemBarManager(Activity activity) {
        super(activity);
    }
}
