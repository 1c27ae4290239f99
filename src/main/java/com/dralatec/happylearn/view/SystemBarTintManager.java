/*
 * Same-named subclass of the systembartint manager that adds nothing and only forwards the
 * activity.
 */
package com.dralatec.happylearn.view;

import android.app.Activity;

/**
 * 状态栏着色，与 systembartint 的同名类相同。
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
