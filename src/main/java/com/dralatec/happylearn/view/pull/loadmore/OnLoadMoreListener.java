/*
 * Single-method listener; implementations fetch and append the following page.
 */
package com.dralatec.happylearn.view.pull.loadmore;

/**
 * 列表到底后上拉，加载下一页。
 */
public interface OnLoadMoreListener {
    void loadMore();
}
