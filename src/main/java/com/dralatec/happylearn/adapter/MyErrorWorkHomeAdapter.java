/*
 * Lists one cell per subject with its name and its count of wrong questions. addAll swaps in the
 * full set on each call. A tap puts the subject id and name into a Bundle and opens
 * MyErrorWorkSubjectsActivity through AppUtils.
 */
package com.dralatec.happylearn.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.work.MyErrorWorkSubjectsActivity;
import com.dralatec.happylearn.model.bean.ErrorHomeItem;
import com.dralatec.happylearn.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本学科格子：学科名和错题数，点击打开该学科的错题本。
 */
public class MyErrorWorkHomeAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Created here and only changed in place, so it is never null and getCount is 0 before the
     * first load.
     */
    private List<ErrorHomeItem> mDatas = new ArrayList<>();

    public MyErrorWorkHomeAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 每次请求返回全部学科，替换原有内容。
     */
    public void addAll(List<ErrorHomeItem> datas) {
        // The clear comes before the null check, so a null list empties the grid.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ErrorHomeItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A cell is inflated only when no recycled one is passed in; its ViewHolder rides on
            // the tag.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_my_error_work_home, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ErrorHomeItem item = mDatas.get(position);
        holder.tv_name.setText(item.getName());
        // A null count shows as "0道错题"; any other count string is shown as given, so "5" becomes
        // "5道错题".
        holder.tv_count.setText((item.getFlawCounts() == null ? "0" : item.getFlawCounts()) + "道错题");

        // The listener is set on every bind, so a reused cell opens the subject it currently
        // shows; item is final so the anonymous listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("subjectId", item.getSubjectId());
                bundle.putString("name", item.getName());
                AppUtils.forwardStartActivity(mActivity, MyErrorWorkSubjectsActivity.class, bundle, false);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_count;

        public ViewHolder(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
        }
    }
}
