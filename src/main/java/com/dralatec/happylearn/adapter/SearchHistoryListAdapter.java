/*
 * Shows search-history strings in a BaseAdapter list, where each row holds the text and a delete
 * button. Rows are inflated once and reused through a Holder stored in the view tag. New contents
 * arrive through addAll. The delete button hands the row's string to SearchActivity.deleteHistory.
 */
package com.dralatec.happylearn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.SearchActivity;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.List;

public class SearchHistoryListAdapter extends BaseAdapter {
    private SearchActivity mContext;
    private List<String> mDatas;

    public SearchHistoryListAdapter(SearchActivity context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Replaces contents in place on the list given to the constructor, so the caller's list is
     * cleared as well. A null argument just leaves it empty before the refresh.
     */
    public void addAll(List<String> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the item's root view are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history_list, null);
            holder = new Holder();
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.iv_delete = view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }

        final String content = mDatas.get(position);
        holder.tv_content.setText(StringUtils.getString(content,10));
        // A new listener is set on every bind, replacing the one from the view's previous row. It
        // captures the string rather than the position, so the callback names the entry that was
        // shown.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.deleteHistory(content);
            }
        });

        return view;
    }

    class Holder {
        private TextView tv_content;
        private ImageView iv_delete;
    }
}
