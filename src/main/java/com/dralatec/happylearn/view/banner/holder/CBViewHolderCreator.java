/*
 * Factory that BannerAdapter calls once for each page it instantiates.
 */
package com.dralatec.happylearn.view.banner.holder;

/**
 * 为轮播图的每一页新建一个 Holder。
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
