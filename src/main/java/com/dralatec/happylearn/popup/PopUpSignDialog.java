/*
 * Hosts a caller-supplied view inside a fixed dialog layout and animates it in and out: the
 * content slides by animHeight while the background fades. Every constructor applies the same
 * style and layout, so build must be called after construction to attach the content and
 * optionally let background taps close the dialog. dismiss is routed through endAnim, and the real
 * close happens in the slide's end listener; dismissR closes at once without animating. With
 * animHeight at 0, show plays no entry animation, yet dismiss still waits out a 500 ms
 * zero-distance slide.
 */
package com.dralatec.happylearn.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dralatec.happylearn.R;

/**
 * description: 从底部弹出的dialog
 */
public class PopUpSignDialog extends Dialog {

    private static final String TAG = "PopUpSignDialog";
    /**
     * Vertical slide offset in pixels: startAnim moves the content from this offset to 0, and
     * endAnim moves it back. It starts at 0 and nothing here changes it.
     */
    private int animHeight = 0;
    /**
     * Length in milliseconds of both the slide and the fade.
     */
    private static final int ANIM_DURATION = 500;

    public PopUpSignDialog(Context context) {
        super(context, R.style.PopupDialog);
        init();
    }

    public PopUpSignDialog(Context context, int themeResId) {
        super(context, R.style.PopupDialog);
        init();
    }

    protected PopUpSignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.PopupDialog);
        init();
    }

    /**
     * Inflates the shell layout holding pop_dialog_bg and pop_dialog_container; build and the
     * animation helpers look those views up, so every constructor calls this.
     */
    private void init() {
        setContentView(R.layout.dialog_popup_sign);
    }

    public void build(View contentView) {
        build(contentView, false);
    }

    /**
     * 是否支持点击弹框外的区域取消弹框
     *
     * @param contentView
     * @param canclable
     */
    public void build(View contentView, boolean canclable) {
        if (canclable) {
            setOnClickCancle();
        }
        FrameLayout containerFl = findViewById(R.id.pop_dialog_container);
        // Registering a listener, even an empty one, makes the container clickable, so taps
        // landing on it are consumed instead of falling through to views behind it.
        containerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A null content view leaves the container empty rather than failing.
        if (contentView != null) {
            containerFl.addView(contentView);
        }
    }

    /**
     * 点击背景取消弹框
     */
    private void setOnClickCancle() {
        //取消对话框
        findViewById(R.id.pop_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //判断当前是否存在动画
    private boolean hasAnim(FrameLayout containerFl) {
        if (containerFl == null)
            return false;

        Animation animation = containerFl.getAnimation();
        if (animation != null)
            return true;
        else
            return false;
    }

    //清楚动画
    private void clearAnim() {
        FrameLayout containerFl = findViewById(R.id.pop_dialog_container);
        if (containerFl != null) {
            containerFl.clearAnimation();
        }
    }

    private void startAnim() {
        FrameLayout containerFl = findViewById(R.id.pop_dialog_container);
        if (!hasAnim(containerFl)) {
            // The content slides from animHeight pixels off its place back to its place, while the
            // background fades from transparent to opaque over the same 500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, animHeight, 0);
            translateAnimation.setDuration(ANIM_DURATION);
            containerFl.startAnimation(translateAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(ANIM_DURATION);
            findViewById(R.id.pop_dialog_bg).startAnimation(alphaAnimation);
        }
    }

    private void endAnim() {
        FrameLayout containerFl = findViewById(R.id.pop_dialog_container);
        // If an animation is already attached, nothing starts here, so that dismiss call does not
        // close the dialog.
        if (!hasAnim(containerFl)) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, animHeight);
            translateAnimation.setDuration(ANIM_DURATION);
            // The dialog closes only when the slide ends, through the superclass dismiss, because
            // this class's own dismiss would start endAnim again.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    PopUpSignDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            containerFl.startAnimation(translateAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(ANIM_DURATION);
            findViewById(R.id.pop_dialog_bg).startAnimation(alphaAnimation);

        }
    }

    @Override
    public void show() {
        // The window must be showing before its views can animate, so super.show runs first.
        super.show();
        if (animHeight != 0) {
            startAnim();
        }
    }

    @Override
    public void dismiss() {
        // Closing is deferred to the end listener in endAnim, so the dialog stays visible for
        // ANIM_DURATION after this call.
        endAnim();
    }

    //不播放动画结束
    public void dismissR() {
        // Removes any attached animation, then closes straight through the superclass, skipping
        // endAnim.
        clearAnim();
        super.dismiss();
    }
}
