/*
 * Adds load-more and an end-of-list footer to the pull-to-refresh frame. On an upward release,
 * when the content cannot scroll further down, it shows a loading hint and calls
 * OnLoadMoreListener.loadMore, using the downY, touchSlop and content it inherits. The caller
 * reports each page through refreshComplete, which clears loading and sets hasMore. An empty page
 * stops further loading, and after page 1 it shows the "no more" text.
 */
package com.dralatec.happylearn.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.List;

/**
 * 下拉刷新加上拉加载更多：列表到底后上拉加载下一页，某页没有数据即到底，底部显示提示文字。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean hasMore = true;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = createHintView();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer is added after inflation, so it follows the children declared in the layout.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void refreshComplete(List data, int page) {
        refreshComplete(data, page, "没有更多数据了");
    }

    /**
     * 第 page 页的数据到了（或失败时为 null）：空页表示已经到底，翻页后到底时显示 noMoreText。
     */
    public void refreshComplete(List data, int page, String noMoreText) {
        // An empty list means the end was reached, while null (a failed load) keeps hasMore true
        // so the user can pull again.
        refreshComplete(data == null || !data.isEmpty());
        // For example, an empty page 3 shows the "no more" text, while an empty page 1 keeps the
        // footer hidden but still stops loading more.
        if (!hasMore && page > 1) {
            footer.setText(noMoreText);
            footer.setVisibility(VISIBLE);
        }
    }

    /**
     * Ends the inherited refresh, allows the next load and hides the footer; the overload above
     * may show the footer again afterwards.
     */
    public void refreshComplete(boolean hasMore) {
        refreshComplete();
        loading = false;
        this.hasMore = hasMore;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop && canLoadMore()) {
            // Set before the callback, so another release cannot start a second load.
            loading = true;
            footer.setText("正在加载...");
            footer.setVisibility(VISIBLE);
            onLoadMoreListener.loadMore();
        }
        // Every event still reaches the superclass, so pull-to-refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        // Refuses with no listener, after the end was reached, while loading or refreshing, or
        // while the content can still scroll down.
        return onLoadMoreListener != null && hasMore && !loading && !isRefreshing()
                && content != null && !content.canScrollVertically(1);
    }
}
