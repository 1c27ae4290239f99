/*
 * Callback that ConvenientBanner fires when a page is tapped, with the page's data index.
 */
package com.dralatec.happylearn.view.banner.listener;

/**
 * 点击轮播图的某一页，position 为数据中的位置。
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
