/*
 * Makes headers and footers stretch across all columns of a staggered grid. Before each measure
 * pass, onMeasure asks spanSizeLookup about every position and marks the view of each position
 * whose span is above 1 as full-span, then measures as usual. spanSizeLookup has to be set before
 * the first measure, since it is used without a null check. Errors while fetching a view are
 * printed, and that position is skipped.
 */
package com.dralatec.happylearn.view.drecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DStaggeredGridLayoutManager extends
        StaggeredGridLayoutManager {

    GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public DStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    private final String className = getClass().getSimpleName();

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Visits every position on each measure and fetches views even for rows that are off
        // screen.
        for (int i = 0; i < getItemCount(); i++) {
            if (this.spanSizeLookup.getSpanSize(i) > 1) {
                try {
                    View view = recycler.getViewForPosition(i);


                    if (view != null) {
                        LayoutParams lp = (LayoutParams) view.getLayoutParams();
                        lp.setFullSpan(true);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
