/*
 * CheckBox whose inflated padding and text size are multiplied by ScaleCalculator's screen-width
 * factor as soon as the superclass constructor has applied them.
 */
package com.dralatec.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 布局里的内边距和字号按屏宽缩放的 CheckBox（见 ScaleCalculator）。
 */
public class ScaleCheckBox extends CheckBox {

    public ScaleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScaleCalculator.scaleView(this);
    }
}
