/*
 * Shows a centered toast whose body is inflated from layout_tips_toast, with the message placed in
 * its tv_message text view. The two shorter overloads fill in a default duration of
 * Toast.LENGTH_SHORT or load the text from a string resource, then call the full method, which
 * shows the toast and returns it so the caller can cancel it.
 */
package com.dralatec.happylearn.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;

/**
 * 自定义Toast.
 *
 */
public class TipsToast extends Toast {

    public TipsToast(Context context) {
        super(context);
    }

    public static Toast showTips(Context context, String message, int duration) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_tips_toast, null);
        TextView toastMessage = customView.findViewById(R.id.tv_message);
        toast.setView(customView);
        toastMessage.setText(message);
        toast.setDuration(duration);
        toast.show();
        return toast;
    }

    public static Toast showTips(Context context, String message) {
        return showTips(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast showTips(Context context, int resId, int duration) {
        String message = context.getString(resId);
        return showTips(context, message, duration);
    }
}
