/*
 * Base for WheelView's data. Subclasses give the item count and each item's text, and this class
 * holds the shared colour and a text size in sp, which WheelView reads in pixels.
 */
package com.dralatec.happylearn.view.WheelView;

import android.content.Context;

/**
 * 滚轮的文字适配器：子类给出项数和每项文字，字号（sp）和颜色在这里设置。
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private int textColor = 0xFF585858;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    int getTextColor() {
        return textColor;
    }

    float getTextSizePx() {
        // Multiplies sp by scaledDensity so the user's font scale applies; for example, 18 sp at
        // scaledDensity 2.0 gives 36 px.
        return textSize * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
