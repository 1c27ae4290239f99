/*
 * LinearLayout whose inflated padding is multiplied by ScaleCalculator's width factor right after
 * construction. Only padding changes, since it holds no text of its own.
 */
package com.dralatec.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 布局里的内边距按屏宽缩放的 LinearLayout（见 ScaleCalculator）。
 */
public class ScaleLinearLayout extends LinearLayout {

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScaleCalculator.scaleView(this);
    }
}
