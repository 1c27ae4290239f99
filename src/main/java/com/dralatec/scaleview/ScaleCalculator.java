/*
 * Holds the factors used to size views to a design 720 px (360 dp) wide. init computes them once
 * from the display's short side and stores a shared instance. getInstance returns that instance
 * without creating one, while the package-private of creates it on first use. The Scale* views
 * call scaleView from their constructors, and scaleTextSize converts design pixels to sp.
 */
package com.dralatec.scaleview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 按 720px 宽（360dp）的设计稿换算尺寸：init 读取屏幕宽度，Scale* 控件和 scaleTextSize 据此缩放。
 */
public class ScaleCalculator {
    private static final float DESIGN_WIDTH_PX = 720f;
    private static final float DESIGN_WIDTH_DP = 360f;
    private static ScaleCalculator sInstance;

    /** 设计稿 px 到屏幕 px */
    private final float pxScale;
    /** 布局里 dp/sp 尺寸的缩放倍数 */
    private final float viewScale;
    private final float scaledDensity;

    private ScaleCalculator(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 以竖屏宽度（短边）为准，横屏时不变
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        // Example: a 1080 px short side gives a pxScale of 1.5.
        pxScale = width / DESIGN_WIDTH_PX;
        // Compares the screen width in dp with 360 dp. For example, 1080 px at density 3 is 360
        // dp, giving 1. At density 2.75 the same width is about 392.7 dp, giving about 1.09.
        viewScale = width / (DESIGN_WIDTH_DP * dm.density);
        scaledDensity = dm.scaledDensity;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // The application context is kept so the static instance does not hold an activity. If
        // that context is null, the given context is used instead.
        sInstance = new ScaleCalculator(app != null ? app : context);
    }

    public static ScaleCalculator getInstance() {
        return sInstance;
    }

    static ScaleCalculator of(Context context) {
        if (sInstance == null) {
            init(context);
        }
        return sInstance;
    }

    /**
     * 设计稿上的 px 字号换成 sp，可直接交给 TextView.setTextSize(float)。
     */
    public float scaleTextSize(int designPx) {
        // Example: 32 design px at pxScale 1.5 is 48 px, which at scaledDensity 3 is 16 sp.
        return designPx * pxScale / scaledDensity;
    }

    /**
     * 按屏宽缩放从布局读入的内边距和字号。
     */
    static void scaleView(View view) {
        float scale = of(view.getContext()).viewScale;
        // Padding and text size are multiplied in place, so calling this twice on one view scales
        // it twice.
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }
}
