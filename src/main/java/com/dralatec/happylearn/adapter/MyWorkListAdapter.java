/*
 * Shows homework items, each row with a status icon and a container of sub-rows, one per part of
 * the homework. getView takes the status from hasSubmit, unless the deadline is earlier than the
 * reference time given through setSysTime. It then rebuilds the sub-row container through addView:
 * first a video row when the homework has videos, then one row per task according to its taskMode.
 * Each sub-row shows progress counts and, on click, starts TaskWorkActivity or
 * TestCompositeActivity with ids from the homework and the task.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.work.TaskWorkActivity;
import com.dralatec.happylearn.activity.work.TestCompositeActivity;
import com.dralatec.happylearn.model.bean.WorkItemData;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWorkListAdapter extends BaseAdapter {

    private List<WorkItemData> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Reference time compared numerically with each item's deadline. It stays empty until
     * setSysTime is called.
     */
    private String sysTime = "";

    public MyWorkListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 追加数据，第一页时先清空
     */
    public void addAll(int page, List<WorkItemData> content) {
        // Page 1 clears the adapter's own list before appending. Null content only triggers a
        // redraw.
        if (page == 1) {
            mDatas.clear();
        }
        if (content != null) {
            mDatas.addAll(content);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so only rows bound afterwards use the new time.
     */
    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public WorkItemData getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated and its child lookups are cached in the tag. Recycled rows
            // reuse that holder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_work_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WorkItemData data = mDatas.get(i);
        holder.tv_name.setText(data.getSubjectName());
        holder.tv_vdate.setText(DateUtils.simpleDate(data.getCreateAt(), "yyyy-MM-dd HH:mm"));
        holder.tv_dead_time.setText("截止时间：" + DateUtils.simpleDate(data.getDeadTime(), "yyyy-MM-dd HH:mm"));

        // Both values are parsed as numbers, so they must share a unit. For example, dead 100 and
        // sys 200 forces status 2, even when hasSubmit was 0 or 1.
        double dead = StringUtils.parseDouble(data.getDeadTime());
        double sys = StringUtils.parseDouble(sysTime);
        int hasSubmit = data.getHasSubmit();
        if (dead < sys) {
            hasSubmit = 2;
        }
        // A value outside 0 to 2 leaves the recycled row's previous icon in place.
        switch (hasSubmit) {
            case 0:
                holder.iv_status.setImageResource(R.mipmap.ic_wdzy_wwc);
                break;
            case 1:
                holder.iv_status.setImageResource(R.mipmap.ic_wdzy_ywc);
                break;
            case 2:
                holder.iv_status.setImageResource(R.mipmap.ic_wdzy_yyq);
                break;
        }
        // Sub-rows are appended on every bind, so the recycled container must be emptied first or
        // rows from earlier items would pile up.
        holder.ll_item_layout.removeAllViews();
        int totalVideo = StringUtils.parseInt(data.getTotalVideo());
        // The video row appears only when the homework counts at least one video, and it always
        // comes before the task rows.
        if (totalVideo > 0) {
            addView(0, data, null, holder.ll_item_layout);
        }
        List<WorkItemData> list = data.getTaskList();
        if (!ListUtil.isEmpty(list)) {
            // One sub-row per task, typed by that task's taskMode.
            for (WorkItemData info : list) {
                int taskMode = info.getTaskMode();
                addView(taskMode, data, info, holder.ll_item_layout);
            }
        }
        return convertView;
    }

    /**
     * Type 0 reads the video counts from the homework and ignores info, which is null for the
     * video row. Other types read exercise counts from info. A type other than 0, 1 or 2 yields a
     * row with no labels and a click that does nothing.
     */
    private void addView(int type, final WorkItemData data, final WorkItemData info, LinearLayout ll_item_layout) {
        View inflate = View.inflate(mContext, R.layout.layout_work_list_item, null);
        TextView tv_type_text = inflate.findViewById(R.id.tv_type_text);
        TextView tv_type_title = inflate.findViewById(R.id.tv_type_title);
        TextView tv_type_count = inflate.findViewById(R.id.tv_type_count);
        ImageView iv_type = inflate.findViewById(R.id.iv_type);
        int finishVideo;
        int totalVideo;
        if (type == 0) {
            finishVideo = StringUtils.parseInt(data.getFinishVideo());
            totalVideo = StringUtils.parseInt(data.getTotalVideo());
        } else {
            finishVideo = StringUtils.parseInt(info.getFinishExercise());
            totalVideo = StringUtils.parseInt(info.getTotalExercise());
        }
        String finishStr = String.valueOf(finishVideo);
        // A finished count equal to the total is wrapped in a green font tag for Html.fromHtml.
        // For example, 3 of 3 shows "3/3个视频" with a green 3, while 2 of 5 shows a plain "2/5道题".
        if (finishVideo == totalVideo) {
            finishStr = "<font color=\"#40AE3C\">" + finishVideo + "</font>";
        }
        switch (type) {
            case 0:
                iv_type.setImageResource(R.mipmap.ic_wdzy_spxx);
                tv_type_text.setText("看视频");
                tv_type_title.setText("视频学习");
                tv_type_count.setText(Html.fromHtml(String.format("%s/%s个视频", finishStr, totalVideo)));
                break;
            case 1:
                iv_type.setImageResource(R.mipmap.ic_wdzy_tblx);
                tv_type_text.setText("去做题");
                tv_type_title.setText("同步练习");
                tv_type_count.setText(Html.fromHtml(String.format("%s/%s道题", finishStr, totalVideo)));
                break;
            case 2:
                iv_type.setImageResource(R.mipmap.ic_wdzy_zhcy);
                tv_type_text.setText("去做题");
                tv_type_title.setText("综合测验");
                tv_type_count.setText(Html.fromHtml(String.format("%s/%s道题", finishStr, totalVideo)));
                break;
            default:
                break;
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("studentHomeworkRelId", data.getStudentHomeworkRelId());
                // Every case passes studentHomeworkRelId. Type 0 sends the homework id as taskId
                // with type 1. Type 1 sends the homework id and the task's own id with type 2.
                // Type 2 also adds the subject name and opens the composite test screen.
                switch (type) {
                    case 0:
                        bundle.putInt("type", 1);
                        bundle.putString("taskId", data.getId());
                        AppUtils.forwardStartActivity(mContext, TaskWorkActivity.class, bundle, false);
                        break;
                    case 1:
                        bundle.putInt("type", 2);
                        bundle.putString("homeworkId", data.getId());
                        bundle.putString("taskId", info.getId());
                        AppUtils.forwardStartActivity(mContext, TaskWorkActivity.class, bundle, false);
                        break;
                    case 2:
                        bundle.putString("homeworkId", data.getId());
                        bundle.putString("taskId", info.getId());
                        bundle.putString("subjectName", data.getSubjectName());
                        AppUtils.forwardStartActivity(mContext, TestCompositeActivity.class, bundle, false);
                        break;
                    default:
                        break;
                }
            }
        });
        ll_item_layout.addView(inflate);
    }

    /**
     * Caches the row's views so rebinding skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_status;
        TextView tv_name, tv_vdate, tv_dead_time;
        LinearLayout ll_item_layout;

        public ViewHolder(View view) {
            iv_status = view.findViewById(R.id.iv_status);
            tv_name = view.findViewById(R.id.tv_name);
            tv_vdate = view.findViewById(R.id.tv_vdate);
            tv_dead_time = view.findViewById(R.id.tv_dead_time);
            ll_item_layout = view.findViewById(R.id.ll_item_layout);
        }
    }
}
