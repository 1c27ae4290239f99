/*
 * Binds each help entry's title into the tv_title view of a row built from layoutId, one row for
 * each element of the caller's list.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.HelpListBean;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.util.List;

public class HelpListAdapter extends BaseRecyAdapter {

    private static final String TAG = "HelpListAdapter";
    private List<HelpListBean> mHelpListBeans;

    public HelpListAdapter(Context context, int layoutId, List<HelpListBean> helpListBeans) {
        super(context, layoutId);
        this.mHelpListBeans = helpListBeans;
    }

    /**
     * Position indexes the list directly; the list is kept without copying, so changes the caller
     * makes to it affect both the count and the titles.
     */
    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_title);
        textView.setText(mHelpListBeans.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mHelpListBeans.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
