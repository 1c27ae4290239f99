/*
 * Lays a flat item list out as a grid inside a list by turning each list row into a horizontal
 * LinearLayout that holds up to numColumns item views. Subclasses report the item count and build
 * or rebind single item views. getCount converts items to rows, and getView either builds a new
 * row or rebinds the children of a recycled one.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class ListAsGridBaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Used as a divisor for both the item count and the parent width, so it must be at least 1.
     */
    private int numColumns = 1;//默认为1列，即没有网格样式

    public ListAsGridBaseAdapter(Context context) {
        this.context = context;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * With 3 columns and 7 items, 7/3 rounds up to 3 rows.
     */
    @Override
    public int getCount() {
        //根据每行的数量改变项目数即行数。如，列：2，项目数：2，则行数=1；列：2，项目数：3，则行数=2；
        return (int) Math.ceil(1.0f * getItemCount() / getNumColumns());
    }


    public abstract int getItemCount();

    @Override
    public View getView(int position, View rowConvertView, ViewGroup parent) {

        Log.i("msg", "getView();");

        //设置每一列的宽度
        int width = (parent != null ? parent.getWidth() / numColumns : 0);

        LinearLayout rowLayout;
        // Column width is the parent's width split evenly, or 0 without a parent. A recycled row
        // is reused only if it has exactly as many children as this row needs, min(numColumns,
        // itemCount - position*numColumns). With 3 columns and 7 items, row 2 needs 1, so a full
        // recycled row is rebuilt.
        if (rowConvertView == null || ((LinearLayout) rowConvertView).getChildCount()
                != Math.min(numColumns, getItemCount() - position * numColumns)) {
            rowLayout = createItemRowView(position, width, parent);
        } else {
            rowLayout = (LinearLayout) rowConvertView;
            updateItemRowView(position, parent, rowLayout);
        }

        return rowLayout;
    }

    /**
     * 一行数据已经创建的情况下，只是更新一行的value即可
     *
     * @param position
     * @param parent
     * @param rowLayout
     */
    private void updateItemRowView(int position, ViewGroup parent, LinearLayout rowLayout) {
        // Passes each existing child to getItemView as its convert view and ignores the return, so
        // subclasses must bind into that view.
        for (int i = 0; i < numColumns; i++) {
            int itemPos = (position * numColumns) + i;
            if (itemPos >= getItemCount()) {
                break;
            }
            View child = rowLayout.getChildAt(i);
            getItemView(itemPos, child, parent);
        }
    }

    /**
     * 创建一行的视图
     * @param position
     * @param width 每一列的宽度
     * @param parent 父布局
     * @return
     */
    LinearLayout createItemRowView(int position, int width, ViewGroup parent) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < numColumns; i++) {
            //获取当前子项在listview中的位置
            int itemPos = (position * numColumns) + i;
            if (itemPos >= getItemCount()) {
                break;
            }
            //调用子类的方法，获取项目自身的视图
            View child = getItemView(itemPos, null, parent);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each child is fixed to the column width while its height wraps content; a short last
            // row leaves its unused columns empty.
            param.width = width;
            child.setLayoutParams(param);
            rowLayout.addView(child);
        }
        return rowLayout;
    }

    public abstract View getItemView(int itemPos, View view, ViewGroup parent);

}
