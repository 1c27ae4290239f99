/*
 * Base holder that keeps references to its adapter and to the adapter's header adapter and item
 * click listener, all read once when the holder is built. Subclasses either pass an item view or
 * have one inflated from a layout, and they implement bind. getDataPosition turns the adapter
 * position into a data index by subtracting the header count.
 */
package com.dralatec.happylearn.view.drecyclerview;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <br>功能简述:封装后的holder
 * 持有adapter 和 headerAdapter
 * <br>功能详细描述:如果要使用布局创建view ,请new 这个Holder
 */
public abstract class DBaseRecyclerViewHolder<T> extends
        RecyclerView.ViewHolder {
    public DRecyclerViewAdapter headerAdapter;
    public DBaseRecyclerViewAdapter adapter;
    DBaseRecyclerViewAdapter.OnItemClickListener listener;

    public DBaseRecyclerViewAdapter.OnItemClickListener getListener() {
        return listener;
    }

    public DBaseRecyclerViewHolder(View itemView,
                                   DBaseRecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter=adapter;
        // Copied at construction, so a header adapter or listener set on the adapter later does
        // not reach holders that already exist.
        headerAdapter=adapter.getHeaderAdapter();
        this.listener=adapter.getListener();
    }

    public DBaseRecyclerViewHolder(ViewGroup parent, @LayoutRes int resId,DBaseRecyclerViewAdapter adapter) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(resId,
                parent, false));
        headerAdapter=adapter.getHeaderAdapter();
        this.adapter=adapter;
        this.listener=adapter.getListener();
    }

    protected <T extends View> T findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * 获取相对于数据源的位置,和adapter的getItemCount(),的position不一样
     */
    public int getDataPosition() {
        // Example: adapter position 5 with 2 headers gives data position 3, and an unbound
        // holder's NO_POSITION (-1) becomes -3.
        int adapterPosition = getAdapterPosition();
        return adapter != null ? adapterPosition - adapter.getHeaderCount() : adapterPosition;
    }

    public abstract void bind(T data,int position);
}
