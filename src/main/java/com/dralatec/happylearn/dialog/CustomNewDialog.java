/*
 * A two-button confirm dialog assembled entirely in the constructor: a title TextView, a message
 * TextView, and a horizontal row where the negative and positive buttons share the width equally.
 * The back key cannot cancel it (setCancelable(false)), and neither button dismisses it, so the
 * OnClickBottomListener must close it. All views exist once the constructor returns, so the fluent
 * setters can be called in any order, before or after show.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容和两个按钮的提示框；按钮只回调 OnClickBottomListener，是否关闭由调用者决定
 */
public class CustomNewDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mMessageTv;
    private Button mNegtiveBtn;
    private Button mPositiveBtn;
    private OnClickBottomListener mOnClickBottomListener;

    public CustomNewDialog(Context context) {
        super(context);
        // Called before setContentView, because the platform requires feature requests to come
        // before content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 36, 48, 24);
        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(18);
        mMessageTv = new TextView(context);
        mMessageTv.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        mNegtiveBtn = new Button(context);
        mPositiveBtn = new Button(context);
        // Width 0 with weight 1 makes the two buttons split the row evenly. The second button gets
        // a copy of the params, so each view owns its own LayoutParams object.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(mNegtiveBtn, half);
        buttons.addView(mPositiveBtn, new LinearLayout.LayoutParams(half));
        root.addView(mTitleTv);
        root.addView(mMessageTv);
        root.addView(buttons);
        setContentView(root);
        mNegtiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, clicks are ignored and the dialog stays up.
                if (mOnClickBottomListener != null) {
                    mOnClickBottomListener.onNegtiveClick();
                }
            }
        });
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickBottomListener != null) {
                    mOnClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    public CustomNewDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public CustomNewDialog setMessage(String message) {
        mMessageTv.setText(message);
        return this;
    }

    public CustomNewDialog setNegtive(String negtive) {
        mNegtiveBtn.setText(negtive);
        return this;
    }

    public CustomNewDialog setPositive(String positive) {
        mPositiveBtn.setText(positive);
        return this;
    }

    /**
     * Replaces any earlier listener. Both button handlers read this field at click time, so a
     * listener set after show still receives clicks.
     */
    public CustomNewDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        mOnClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Both callbacks take no arguments, so a listener that needs to dismiss the dialog must keep
     * its own reference to it.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
