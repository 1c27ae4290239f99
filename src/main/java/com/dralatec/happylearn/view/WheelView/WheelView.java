/*
 * Draws a vertical picker: the adapter's items are stacked one row height apart around the view's
 * centre, and the current item sits between two lines. During a drag, scrollingOffset shifts every
 * row. Once it passes half a row, the current index moves by one and the offset is pulled back, so
 * it stays within ±half a row. On release, a tap without a drag selects the tapped row and fires
 * the click listeners. Every release or cancel then resets the offset, so the wheel rests on the
 * current item, and change listeners fire from setCurrentItem for both drags and taps.
 */
package com.dralatec.happylearn.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：上下拖动换项，松手停在最近的一项；点中某项则选中它并回调点击。
 */
public class WheelView extends View {
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final int touchSlop;
    private AbstractWheelTextAdapter adapter;
    /**
     * Rows the measured height is sized for; it also decides how many rows are drawn on each side
     * of the current one.
     */
    private int visibleItems = 5;
    private int currentItem;
    /** 拖动中当前项偏离中线的距离（px） */
    private float scrollingOffset;
    private float lastY;
    private float downY;
    /**
     * True once the finger has moved beyond the touch slop since ACTION_DOWN, which stops a drag
     * from also counting as a tap.
     */
    private boolean dragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Keeps the index inside the new adapter's range. With an empty adapter, count − 1 is −1
        // and max gives 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamps rather than rejects: on a 10-item wheel, 15 becomes 9 and −3 becomes 0. Listeners
     * fire only when the index really changes, and an empty adapter leaves everything as it was.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getItemHeight() {
        // Sets the paint's text size as a side effect, which onDraw relies on. Without an adapter
        // it falls back to 18 sp.
        paint.setTextSize(adapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity : adapter.getTextSizePx());
        // Each row is twice the text size; for example, 36 px text gives 72 px rows.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits visibleItems rows plus padding (5 × 72 + 0 = 360 px), and resolveSize
        // then applies the parent's limits.
        int height = (int) (getItemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getItemsCount() == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // 中间两条线框出选中项
        paint.setColor(LINE_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        paint.setColor(adapter.getTextColor());
        // drawText takes a baseline and ascent is negative, so this offset puts the text's
        // vertical middle on y.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        // One extra row on each side is drawn, so a row sliding in during a drag is already
        // visible. With 5 visible, half is 3, and indexes current−3 to current+3 are tried.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text == null) {
                continue;
            }
            paint.setAlpha(i == currentItem ? 255 : 110);
            // Row i sits (i − current) rows from the centre, plus the drag offset.
            float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            canvas.drawText(text.toString(), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                // Stops parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                // The offset follows the finger: moving down increases it and shifts the rows
                // down.
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                // 偏移超过半项就换到相邻项
                while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
                    scrollingOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollingOffset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
                    scrollingOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // Keeps the first and last items from being dragged more than half a row past the
                // centre.
                scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Maps the tap's distance from the centre to rows. With 72 px rows, a tap 80
                    // px below the centre rounds 1.11 to 1, which selects the next item.
                    int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        setCurrentItem(index);
                        // Click listeners fire even if the tapped row was already current; change
                        // listeners do not in that case.
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                // fall through: 停在最近的一项
            case MotionEvent.ACTION_CANCEL:
                // Drops any leftover fraction so the current item is drawn exactly on the centre
                // line.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        // Consumes every event handled here, so MOVE and UP keep arriving after DOWN.
        return true;
    }
}
