/*
 * Shows a list of strings in a RecyclerView. Each row is inflated from item_update_content, and
 * its text is the list entry at the same position.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.happylearn.R;

import java.util.List;

public class UpdateContentAdapter extends RecyclerView.Adapter<UpdateContentAdapter.UpdateContentViewHolder> {
    private Context mContext;
    /**
     * Only the reference to the caller's list is stored, not a copy. getItemCount reads its size
     * on every call, so changes to that list appear once the adapter is told to refresh.
     */
    private List<String> mUpdateList;

    public UpdateContentAdapter(Context context, List<String> updateList) {
        mContext = context;
        mUpdateList = updateList;
    }

    @Override
    public UpdateContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_update_content,null,false);
        return new UpdateContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateContentViewHolder holder, final int position) {
        // position indexes straight into mUpdateList, so it must lie in 0..size-1 as reported by
        // getItemCount.
        holder.mUpdateContentTv.setText(mUpdateList.get(position));
    }

    @Override
    public int getItemCount() {
        return mUpdateList.size();
    }

    class UpdateContentViewHolder extends RecyclerView.ViewHolder {
        TextView mUpdateContentTv;

        public UpdateContentViewHolder(View itemView) {
            super(itemView);
            mUpdateContentTv = itemView.findViewById(R.id.tv_update_content);
        }
    }
}
