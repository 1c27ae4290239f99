/*
 * Banner carousel built from a ViewPager and a row of indicator dots. setPages stores the data and
 * a holder creator and installs BannerAdapter. When looping, the adapter reports LOOP_ROUNDS times
 * the data size and the pager starts in the middle, and each pager position maps back to a data
 * index by modulo. Page-change callbacks update the dots and reach the caller's listener with that
 * data index. Auto-turning posts turnTask, which re-posts itself each period while turning is set;
 * it is removed on detach and posted again on attach.
 */
package com.dralatec.happylearn.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralatec.happylearn.view.banner.holder.CBViewHolderCreator;
import com.dralatec.happylearn.view.banner.holder.Holder;
import com.dralatec.happylearn.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一条数据，可循环、定时翻页，底部圆点指示当前页，点击页面回调其数据位置。
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /** 可循环时假装有这么多轮，从中间开始 */
    private static final int LOOP_ROUNDS = 1000;
    /**
     * Protected so CardBanner can change the pager's padding and page margin.
     */
    protected final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> points = new ArrayList<>();
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Kept so setPages can rebuild the dots for new data.
     */
    private int[] indicatorIds;
    private boolean canLoop = true;
    /**
     * Remains set across detach so onAttachedToWindow can restart the timer.
     */
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && getCount() > 1) {
                // Moves to the next pager position and wraps to 0 after the adapter's last one.
                // Without looping, the last page jumps back to the first.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()
                        ? viewPager.getCurrentItem() + 1 : 0);
                // Re-posts itself, so it runs every turningTime ms until turning is cleared or the
                // callbacks are removed.
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turns a pager position into a data index before updating the dots and calling
                // the listener.
                int real = toRealPosition(position);
                updatePoints(real);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // Null data becomes an empty list, so getCount and the adapter never see null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        // Installs a new adapter each time, so the pager rebuilds every page for the new data and
        // loop mode.
        viewPager.setAdapter(new BannerAdapter());
        // For example, 4 looping items start at 4 × 1000 / 2 = 2000, which maps to data index 0
        // and leaves 2000 pages to swipe in either direction.
        viewPager.setCurrentItem(isLooping() ? getCount() * LOOP_ROUNDS / 2 : 0, false);
        // Dots are rebuilt for the new count only if an indicator was set earlier.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * 每隔 turningTime 毫秒翻到下一页。
     */
    public ConvenientBanner startTurning(long turningTime) {
        this.turningTime = turningTime;
        turning = true;
        // Removing any pending task first keeps repeated calls from running two timers.
        removeCallbacks(turnTask);
        postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // The page count and the start position depend on loop mode, so existing pages are set up
        // again.
        if (holderCreator != null) {
            setPages(holderCreator, datas);
        }
    }

    /**
     * ids[0] 为未选中圆点，ids[1] 为选中圆点。
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        // Rebuilds the dot row from scratch, one ImageView per data item, and then marks the
        // current page.
        indicatorLayout.removeAllViews();
        points.clear();
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getCount(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(padding, 0, padding, 0);
            indicatorLayout.addView(point);
            points.add(point);
        }
        updatePoints(toRealPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Passing 0 removes a rule, so only the chosen alignment stays active.
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 回调中的 position 是数据中的位置。
     */
    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach while turning, the timer restarts with a full delay.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the callbacks while detached but leaves turning set.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private int getCount() {
        return datas.size();
    }

    private boolean isLooping() {
        // A single item never loops, so its pager has exactly one page.
        return canLoop && getCount() > 1;
    }

    private int toRealPosition(int position) {
        // Takes the position modulo the data size; with 4 items, position 2001 maps to 1. Empty
        // data returns 0, which avoids dividing by zero.
        return getCount() == 0 ? 0 : position % getCount();
    }

    private void updatePoints(int selected) {
        for (int i = 0; i < points.size(); i++) {
            // The selected dot takes the second id of the pair and every other dot takes the
            // first.
            points.get(i).setImageResource(indicatorIds[i == selected ? 1 : 0]);
        }
    }

    /**
     * instantiateItem creates each page from scratch with a new holder; no page views are reused.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? ConvenientBanner.this.getCount() * LOOP_ROUNDS : ConvenientBanner.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // The data index is computed once per page and captured by the click listener, so
            // clicks report data positions.
            final int real = toRealPosition(position);
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, datas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            // The returned view is the key that isViewFromObject compares against.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }
}
