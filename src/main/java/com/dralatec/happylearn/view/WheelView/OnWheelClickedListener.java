/*
 * Callback that WheelView fires after a tap selects the tapped row.
 */
package com.dralatec.happylearn.view.WheelView;

/**
 * 点中滚轮上的某一项时回调，itemIndex 为被点中的项。
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
