/*
 * ConvenientBanner set up as non-looping cards. The pager gets 40 dp side padding with clipping
 * off, so neighbouring pages show at the edges, with 10 dp between pages.
 */
package com.dralatec.happylearn.view.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 卡片式轮播：不循环、不自动翻页，左右露出相邻的卡片。
 */
public class CardBanner<T> extends ConvenientBanner<T> {

    public CardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At this point no pages are set yet, so setCanLoop only stores the flag.
        setCanLoop(false);
        float density = getResources().getDisplayMetrics().density;
        viewPager.setClipToPadding(false);
        viewPager.setPadding((int) (40 * density), 0, (int) (40 * density), 0);
        viewPager.setPageMargin((int) (10 * density));
        setClipChildren(false);
    }
}
