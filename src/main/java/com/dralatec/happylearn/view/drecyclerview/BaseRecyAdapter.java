/*
 * RecyclerView adapter base that inflates every item from one layout into an MYViewholder.
 * Subclasses decide through setRecyclable whether those holders may be recycled; binding and
 * counting stay with the subclass.
 */
package com.dralatec.happylearn.view.drecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dralatec.happylearn.adapter.MYViewholder;

/**
 * 单一布局的 RecyclerView 适配器：每项都由 layoutId 生成，子类只负责绑定数据和决定是否复用。
 */
public abstract class BaseRecyAdapter extends RecyclerView.Adapter<MYViewholder> {
    protected Context mContext;
    private final int layoutId;

    public BaseRecyAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public MYViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but does not attach, because
        // RecyclerView adds the view itself.
        MYViewholder holder = new MYViewholder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // Each holder asks this once, when it is created.
        holder.setIsRecyclable(setRecyclable());
        return holder;
    }

    /**
     * 返回 false 时 item 视图不被复用。
     */
    public abstract boolean setRecyclable();
}
