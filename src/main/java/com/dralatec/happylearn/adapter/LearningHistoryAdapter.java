/*
 * Shows a paged list of learning items, each row with the item's name and a progress text. addAll
 * replaces the rows on page 1 and appends on later pages. getView reuses rows through a ViewHolder
 * kept in the row's tag.
 */
package com.dralatec.happylearn.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.LearningInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习足迹列表：课程名和已学/总任务数。点击、长按由 LearningHistoryUIHelper 处理。
 */
public class LearningHistoryAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Created by the adapter and only changed in place by addAll, so it is never null and getCount
     * is 0 before the first load.
     */
    private List<LearningInfoItem> mDatas = new ArrayList<>();

    public LearningHistoryAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 第 1 页替换列表，之后的页追加。
     */
    public void addAll(int page, List<LearningInfoItem> datas) {
        if (page == 1) {
            mDatas.clear();
        }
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
    public LearningInfoItem getItem(int position) {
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
            // A new row is inflated only when there is none to recycle, and its ViewHolder is
            // cached as the tag.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_learning_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LearningInfoItem item = mDatas.get(position);
        holder.tv_name.setText(item.getName());
        // For example, learnCount 3 and taskCount 10 give "已学习 3/10".
        holder.tv_info.setText("已学习 " + item.getLearnCount() + "/" + item.getTaskCount());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_info;

        public ViewHolder(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            tv_info = view.findViewById(R.id.tv_info);
        }
    }
}
