/*
 * Lists the courses of one subject's wrong-question book, each row showing a name and a
 * wrong-question count. addAll replaces the whole set on every call, and getView reuses rows
 * through a ViewHolder kept in the row's tag.
 */
package com.dralatec.happylearn.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.ErrorWorkSubjectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个学科错题本里的课程列表：课程名和错题数。
 */
public class MyErrorWorkSubjectsAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Owned by the adapter and changed only by addAll, so it is never null.
     */
    private List<ErrorWorkSubjectItem> mDatas = new ArrayList<>();

    public MyErrorWorkSubjectsAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 每次请求返回全部课程，替换原有内容。
     */
    public void addAll(List<ErrorWorkSubjectItem> datas) {
        // The clear comes first, so a null result leaves an empty list rather than the old rows.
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
    public ErrorWorkSubjectItem getItem(int position) {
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
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_my_error_work_subjects, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // No click handling is set here; these rows only display data.
        ErrorWorkSubjectItem item = mDatas.get(position);
        holder.tv_name.setText(item.getName());
        // A null count prints "0", so null gives "0道错题" and "3" gives "3道错题".
        holder.tv_count.setText((item.getFlawCounts() == null ? "0" : item.getFlawCounts()) + "道错题");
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
