// Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk): the stand-in asks for no permissions, so it has no request waiting for a result.
package com.m7.imkfsdk.utils;

import android.app.Activity;

public class PermissionUtils {

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}
