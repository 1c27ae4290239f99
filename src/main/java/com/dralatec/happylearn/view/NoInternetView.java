/*
 * ViewGroup that hosts one inflated no-network layout and stretches it to fill this view's whole
 * area.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;

public class NoInternetView extends ViewGroup {
    private static final String TAG = "NoInternetView";

    private ViewGroup mContainer;
    private TextView mRefreshTv;

    public NoInternetView(Context context) {
        super(context);
        // Inflating with a null parent drops the root's XML layout parameters, so onMeasure and
        // onLayout size the child explicitly instead.
        mContainer = (ViewGroup)LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout,null);
        mRefreshTv = mContainer.findViewById(R.id.tv_refresh);
        addView(mContainer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's default measuring fixes this view's size from the specs, and the child is
        // then forced to exactly that size. For a 1080x600 result, the child is measured at
        // 1080x600 too.
        mContainer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * The inflated layout fills this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mContainer.layout(0, 0, r - l, b - t);
    }
}
