/*
 * Wheel adapter backed by an array that shows each element's toString().
 */
package com.dralatec.happylearn.view.WheelView;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null, and WheelView skips those when drawing rows above the
        // first item or below the last.
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }
}
