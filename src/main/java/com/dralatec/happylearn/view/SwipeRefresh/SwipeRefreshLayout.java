/*
 * Adds load-more to the support library's pull-to-refresh layout. dispatchTouchEvent notes where a
 * touch starts, and on release it calls OnLoadListener.onLoadMore when the finger moved up by more
 * than the touch slop and canLoad allows it. The loading flag blocks further calls until the
 * caller clears it with setLoading(false).
 */
package com.dralatec.happylearn.view.SwipeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 下拉刷新（OnRefreshListener，继承自 support 的 SwipeRefreshLayout），列表到底后再上拉加载更多（OnLoadListener）。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 加载结束时传 false，之后才能再次上拉加载。
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // An upward swipe makes downY larger than the release Y. For example, down at 800
                // and up at 760 gives 40, which must be greater than the slop.
                if (downY - ev.getY() > touchSlop && canLoad()) {
                    // Set before the callback, so a second release cannot fire again while the
                    // listener is still working.
                    loading = true;
                    onLoadListener.onLoadMore();
                }
                break;
        }
        // Every event still reaches the parent, so pull-to-refresh keeps working; this method only
        // observes.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        // 第 0 个子视图是刷新圆圈，最后一个是布局里的列表
        View target = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        // Refuses with no listener, while loading or refreshing, or while the list can still
        // scroll down (canScrollVertically(1) true).
        return onLoadListener != null && !loading && !isRefreshing() && target != null
                && !target.canScrollVertically(1);
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
