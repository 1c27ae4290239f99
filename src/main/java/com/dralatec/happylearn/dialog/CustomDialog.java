/*
 * Builds a message-and-cancel dialog entirely in code. The Builder only records the text and the
 * listener, and create assembles a titleless dialog holding a vertical layout with a TextView
 * above a Button. The button forwards clicks to the stored listener as BUTTON_NEGATIVE and does
 * not dismiss the dialog itself, so the listener has to call dismiss if the dialog should close.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一段提示文字和一个取消按钮的对话框，由 Builder 创建
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private String mMessage;
        private String mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Dialog create() {
            // Declared final so the anonymous click handler can pass this exact instance to the
            // listener.
            final CustomDialog dialog = new CustomDialog(mContext);
            // Must run before setContentView, because the platform requires window feature
            // requests to come before any content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            // Padding is in raw pixels (left 48, top 36, right 48, bottom 24), so its visual size
            // changes with screen density.
            root.setPadding(48, 36, 48, 24);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            Button negative = new Button(mContext);
            negative.setText(mNegativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the click then does nothing and the dialog stays
                    // open.
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            root.addView(message);
            root.addView(negative);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
