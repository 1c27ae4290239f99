/*
 * A borderless loading dialog, centered with nothing dimmed behind it, that shows a message and a
 * frame animation. The animation is the application's shared HappyLearnApplication.xdh drawable.
 * The overridden show starts the animation before displaying, and dismiss stops it before closing.
 * setMessage returns the dialog so calls can be chained.
 */
package com.dralatec.happylearn.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog customProgressDialog;
    private TextView tvMeesage;
    private ImageView ivLoding;
    private AnimationDrawable anima_draw;
    public Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.lodingDialog);
        this.context = context;
        // The content view is set in the constructor so bindView can find its views immediately.
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Zero dim amount leaves the screen behind fully visible.
        lp.dimAmount = 0.0f;
        window.setWindowAnimations(R.style.dialog_anim_style);
        window.setAttributes(lp);
        bindView();
    }

    private void bindView() {
        tvMeesage=findViewById(R.id.tv_message);
        ivLoding=findViewById(R.id.iv_loading);
        ivLoding.setBackground(HappyLearnApplication.xdh);
        // The cast requires xdh to be an AnimationDrawable. Reading the background back yields the
        // drawable that show and dismiss start and stop.
        anima_draw = (AnimationDrawable) ivLoding.getBackground();

    }
    @Override
    public void show() {
        anima_draw.start();
        super.show();
    }

    @Override
    public void dismiss() {
        anima_draw.stop();
        super.dismiss();
    }

    @SuppressLint("NewApi") public LoadingDialog setMessage(String strMessage) {
        tvMeesage.setText(strMessage);
        return this;
    }
}
