/*
 * Gives headers, footers and the last item the full span passed to the constructor, and every
 * other position a span of 1. Example: with spanSize 3, a header takes 3 columns and a data row
 * takes 1. It asks the DRecyclerViewAdapter given at construction rather than the RecyclerView's
 * current adapter.
 */
package com.dralatec.happylearn.view.drecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * <br>功能简述:布局管理类 SpanSizeLookup的封装
 */
public class DSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private int spanSize=1;
    private DRecyclerViewAdapter adapter;
    /**
     * @param adapter  adapter 为这个布局管理类重新设置一个adapter 脱离getAdapter()
     *                 为了使代码就简洁
     * @param spanSize 正常的spansize
     */
    public DSpanSizeLookup(DRecyclerViewAdapter adapter,
            int spanSize) {
        this.adapter = adapter;
        this.spanSize=spanSize;
    }



    @Override
    public int getSpanSize(int position) {
        
        boolean header = adapter.isHeader(position);
        boolean footer = adapter.isFooter(position);
        boolean last = adapter.isLastItem(position);
        boolean isFbell=false;
        if (last) {
            isFbell=true;
        }
        if (footer||header) {
            isFbell=true;
        }
        int realSpanSize=1;
        if (isFbell) {
            realSpanSize = spanSize;
        }
        return realSpanSize;
    }
    
}
