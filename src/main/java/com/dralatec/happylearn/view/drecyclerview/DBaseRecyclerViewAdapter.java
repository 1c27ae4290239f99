/*
 * Base adapter that holds a list of T and lets subclasses create holders through onCreateHolder;
 * binding passes each item and its position to the holder's bind. Header and footer counts come
 * from the DRecyclerViewAdapter set with setHeaderAdapter, and isHeader and isFooter test
 * positions against them. Holders copy the listener and header adapter when they are built, so
 * setListener and setHeaderAdapter must be called before any holder is made.
 */
package com.dralatec.happylearn.view.drecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * <br>功能详细描述:封装之后的adapter
 */
public abstract class DBaseRecyclerViewAdapter<T> extends
        RecyclerView.Adapter {
    private Context context;
    /**
     * Kept as given rather than copied, so later changes to the list show up in getItemCount and
     * in binding.
     */
    private List<T> data;

    /**
     * Must be set before getHeaderCount, getFooterCount, isHeader or isFooter is called, since
     * each one dereferences it.
     */
    DRecyclerViewAdapter headerAdapter;
    private DRecyclerViewAdapter wrapperAdapter;

    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public DRecyclerViewAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    public void setHeaderAdapter(DRecyclerViewAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
    }

    public DBaseRecyclerViewAdapter(List<T> data, Context context) {
        super();
        this.data = data;
        this.context = context;
    }

    /**
     * onCreateViewHolder goes through here, so subclasses only need to implement onCreateHolder.
     */
    public DBaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    protected abstract DBaseRecyclerViewHolder onCreateHolder(
            ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders must be DBaseRecyclerViewHolder, and the position is used directly as a data
        // index, so no header offset is removed here.
        bindHolder(
                (DBaseRecyclerViewHolder) holder, position);
    }

    public void bindHolder(
            DBaseRecyclerViewHolder holder, int position) {
        holder.bind(data.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Counts data items only, not headers or footers.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        
        return createHolder(parent, viewType);
    }

    /**
     * 判断当前item是否为头
     * @param position 从0编号
     */
    public   boolean isHeader(int position) {
        boolean isHeader = false;
        boolean isEnableHeader = false;
        boolean isPositionHeader = false;
        
        // Example: with 2 headers, positions 0 and 1 are headers and 2 is not; with no headers, no
        // position is.
        isEnableHeader = getHeaderCount() > 0;
        
        isPositionHeader=position < getHeaderCount() ? true : false;
        
        if (isEnableHeader && isPositionHeader) {
            isHeader = true;
        }
        return isHeader;
    }

    /**
     * 判断当前item是否为脚
     */
    public   boolean isFooter(int position) {
        boolean isFooter = false;
        boolean isEnableFooter=false;
        boolean isPositionFooter=false;

        // The last position counts headers, data items and footers. With 1 header, 10 items and
        // 2 footers, positions 11 and 12 match.
        int lastPos = getHeaderCount() + getItemCount() + getFooterCount() - 1;
        
        isEnableFooter=getFooterCount() > 0 ? true : false;
        
        isPositionFooter=position > lastPos - getFooterCount()
                && position <= lastPos?true:false;
        
        if (isEnableFooter && isPositionFooter) {
            isFooter = true;
        }

        return isFooter;
    }

    private int getFooterCount() {
        return headerAdapter.getFooterCount();
    }
    /**
     * 获取头的数量
     */
    public int getHeaderCount() {
        return headerAdapter.getHeaderCount();
    }

    /**
     * <br>功能简述:item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);        
    }
}
