/*
 * Draws a thin horizontal bar with the percentage label moving along it. setProgress clamps the
 * value and invalidates, and onMeasure sizes the height from the text size. onDraw splits the
 * padded width into a reached segment, the label with a gap on each side, and an unreached
 * segment. Colours and sizes are fixed in code.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：已完成的一段、百分比数字、未完成的一段，进度 0 到 100。
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = 0xFF3498DB;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float gap;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Text uses scaledDensity so it follows the user's font-size setting; the bar and gaps use
        // plain density.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        barHeight = 2 * density;
        gap = 4 * density;
    }

    public void setProgress(int progress) {
        // Clamps to the 0–100 range: 150 → 100, -5 → 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.5 × the text size leaves room for ascent and descent; the width takes what the
        // parent's spec allows.
        int height = (int) (paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // 数字跟着进度走，左边是已完成的部分，右边是未完成的部分
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / 100f;
        // Example: a width of 300 with text 30 and gaps of 8 leaves 254px to share; at 50%,
        // reachedEnd is left + 127.
        paint.setColor(REACHED_COLOR);
        // At 0 no reached bar is drawn, and the label starts one gap after the left padding.
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        }
        // ascent is negative, so subtracting half of (descent + ascent) from centerY centres the
        // text vertically.
        canvas.drawText(text, reachedEnd + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100%, unreachedStart equals right, so no grey segment is drawn.
        if (unreachedStart < right) {
            paint.setColor(UNREACHED_COLOR);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        }
    }
}
