/*
 * Each pay call starts a new thread that runs the blocking PayTask.payV2 with the order string,
 * wraps the returned map in PayResult, and posts the outcome back. The Activity and listener
 * passed to the constructor are reused for every call.
 */
package com.dralatec.happylearn.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dralatec.happylearn.aliPay.PayResult;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起 PayTask，结果回到主线程。resultStatus 为 9000 算支付成功，其余都算失败，
 * 失败时把 resultStatus 和 memo 交给 payFail。
 */
public class ZfbPay {

    private Activity activity;
    private PayResultListener payResultListener;

    public ZfbPay(Activity activity, PayResultListener payResultListener) {
        this.activity = activity;
        this.payResultListener = payResultListener;
    }

    public void pay(final String orderInfo) {
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // calls pay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow finishes, which is why it runs off the main
                // thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final PayResult payResult = new PayResult(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // TextUtils.equals tolerates a null status, which then counts as failure.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            payResultListener.paySucess();
                        } else {
                            payResultListener.payFail(payResult.getResultStatus(), payResult.getMemo());
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayResultListener {

        void paySucess();

        /**
         * Varargs: the status comes first, then the memo, so error[0] is the status.
         */
        void payFail(String... error);
    }
}
