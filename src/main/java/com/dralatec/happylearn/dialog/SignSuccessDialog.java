/*
 * Shows a sign-in success dialog. It closes itself about three seconds later through a
 * CountDownTimer, or earlier when the user dismisses it. Every route ends in dismiss(), which
 * stops the timer and runs the Callback set by show at most once.
 */
package com.dralatec.happylearn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Window;

import com.dralatec.happylearn.R;

import pl.droidsonroids.gif.GifImageView;

public class SignSuccessDialog {

    private static final String TAG = SignSuccessDialog.class.getSimpleName();
    private Activity    mContext;
    private Dialog      dialog;
    private GifImageView imageView;

    public SignSuccessDialog(Activity context) {
        this.mContext = context;
    }

    private Callback callBack;

    // 倒计时三秒钟后消失
    public CountDownTimer timer = new CountDownTimer(3010, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public void show(Callback callback) {
        this.callBack = callback;

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sign_success);

        try {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
        dialog.setCancelable(true);

        // User dismissals also go through dismiss(), so they stop the timer and fire the callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });

        timer.start();

    }

    public void dismiss() {
        timer.cancel();
        // The callback is taken and cleared before dialog.dismiss() because that dismissal
        // re-enters this method through the dismiss listener. The second pass finds the callback
        // null, so it runs only once.
        Callback pending = callBack;
        callBack = null;
        dialog.dismiss();
        if (pending != null) {
            pending.dismiss();
        }
    }

    public interface Callback {
        void dismiss();
    }
}
