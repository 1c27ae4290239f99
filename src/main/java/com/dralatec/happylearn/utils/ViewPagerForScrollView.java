/*
 * Sizes the ViewPager to the height of one registered page so it can sit inside a vertical scroll
 * container. Pages register their views by position through setObjectForPosition. resetHeight
 * records which page to size for and requests layout, and onMeasure then measures that view
 * without a height limit and fixes the pager to that height.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在 ScrollView 里的 ViewPager：高度取当前页（resetHeight 指定）视图的高度。
 */
public class ViewPagerForScrollView extends ViewPager {
    private final Map<Integer, View> pageViews = new HashMap<>();
    /**
     * Starts at 0, so until resetHeight is called the pager sizes itself to page 0.
     */
    private int currentPage;

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 各页的 Fragment 在 onCreateView 里登记自己的根视图。
     */
    public void setObjectForPosition(View view, int position) {
        // A later call for the same position replaces the earlier view.
        pageViews.put(position, view);
    }

    /**
     * 切换页面后按该页内容重新计算高度。
     */
    public void resetHeight(int position) {
        currentPage = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(currentPage);
        // With no view registered for currentPage, the parent's height spec is used unchanged.
        if (page != null) {
            // UNSPECIFIED lets the page report its full content height.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
