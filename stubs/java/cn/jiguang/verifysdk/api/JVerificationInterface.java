// Stand-in for JVerification one-key login (cn.jiguang.verifysdk): there is no SIM carrier here, so one-key login is unavailable.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** 取号失败的结果码 */
    private static final int CODE_LOGIN_FAILED = 6001;

    public static void init(Context context) {
    }

    /**
     * Always false in this stub, whereas JVerification reports whether the current network and SIM
     * allow one-key login.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_FAILED, "no SIM carrier: one-key login unavailable", null);
            }
        });
    }
}
