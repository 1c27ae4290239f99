/*
 * One banner page: BannerAdapter calls createView, then UpdateUI with the data index and its item.
 */
package com.dralatec.happylearn.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的一页：createView 建视图，UpdateUI 把第 position 条数据填进去。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
