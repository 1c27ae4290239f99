/*
 * ScrollView whose padding is scaled at construction. It also lets a listener see every touch
 * event that reaches it, including those its children will handle, before normal dispatch. The
 * listener returns nothing, so it cannot consume or alter the event.
 */
package com.dralatec.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 内边距按屏宽缩放的 ScrollView，滚动前把每个触摸事件先交给 OnScaleTouchListener。
 */
public class ScaleScrollView extends ScrollView {
    private OnScaleTouchListener onScaleTouchListener;

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScaleCalculator.scaleView(this);
    }

    public void setOnScaleTouchListener(OnScaleTouchListener onScaleTouchListener) {
        this.onScaleTouchListener = onScaleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onScaleTouchListener != null) {
            onScaleTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScaleTouchListener {
        void onTouch(View view, MotionEvent motionEvent);
    }
}
