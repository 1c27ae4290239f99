/*
 * Makes a span of text act as a link that starts one of two activities, picked by matching the
 * stored label against two fixed strings, and paints the span in a fixed opaque blue with an
 * underline.
 */
package com.dralatec.happylearn.utils.textview;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dralatec.happylearn.activity.UserServiceOneActivity;
import com.dralatec.happylearn.activity.UserServiceTwoActivity;

/**
 * @Description: 用户服务协议
 */
public class TextClick extends ClickableSpan {

    private Context context;
    private String textName = "";

    public TextClick(Context context, String textName) {
        this.context = context;
        this.textName = textName;
    }

    @Override
    public void onClick(View widget) {
        // The label must match one of the two strings exactly, character for character; any other
        // label makes the click do nothing.
        if (textName.equals("逗你学用户服务协议")) {
            Intent intent = new Intent(context, UserServiceOneActivity.class);
            context.startActivity(intent);
        } else if (textName.equals("隐私协议")) {
            Intent intent = new Intent(context, UserServiceTwoActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Colour and underline are set directly without calling super, so the theme's default link
        // colour never shows on this span.
        ds.setColor(0xFF65A8FC);
        ds.setUnderlineText(true);
    }
}
