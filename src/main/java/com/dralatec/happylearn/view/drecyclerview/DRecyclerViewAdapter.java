/*
 * Wraps a DBaseRecyclerViewAdapter and lays out header views, the wrapped items and footer views
 * in that order. Each header and footer gets its own negative view type derived from its index, so
 * onCreateViewHolder can find the exact view. All other view types and bindings go to the wrapped
 * adapter, with the position shifted by the header count. The constructor registers this wrapper
 * with the wrapped adapter.
 */
package com.dralatec.happylearn.view.drecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 DBaseRecyclerViewAdapter 加上头部和尾部视图的包装适配器：头部、数据项、尾部依次排列。
 */
public class DRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private final DBaseRecyclerViewAdapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public DRecyclerViewAdapter(DBaseRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setHeaderAdapter(this);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    public boolean isFooter(int position) {
        // True for any position past the headers and items; with 2 headers and 5 items, positions
        // 7 and up are footers.
        return position >= headers.size() + adapter.getItemCount();
    }

    public boolean isLastItem(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header k gets type −1000 − k. For example, header 2 is −1002, and onCreateViewHolder
            // gets 2 back as −1000 − (−1002).
            return TYPE_HEADER - position;
        }
        if (isFooter(position)) {
            // Footer k, counted after headers and items, gets −2000 − k; with 2 headers and 5
            // items, position 8 is footer 1, type −2001.
            return TYPE_FOOTER - (position - headers.size() - adapter.getItemCount());
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types from −1000 down to −1999 are headers, −2000 and lower are footers, and everything
        // else belongs to the wrapped adapter.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            // ViewHolder is abstract, so the existing view is wrapped in an anonymous subclass.
            return new RecyclerView.ViewHolder(headers.get(TYPE_HEADER - viewType)) {
            };
        }
        if (viewType <= TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footers.get(TYPE_FOOTER - viewType)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers are fixed views, so only data items are bound.
        if (!isHeader(position) && !isFooter(position)) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }
}
