/*
 * Drives the question-number grid of an exercise, turning each TaskInfo into a numbered cell. The
 * cell's colours mark the question being answered and whether earlier answers were right or wrong.
 * addAll replaces the list and setCurrenTask moves the highlight. The two mode flags decide how
 * answer states are coloured when getView binds a cell.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class AllTopicAdapter extends BaseAdapter {
    private Context mContext;
    private List<TaskInfo> mDatas = new ArrayList<>();
    /**
     * True by default. setTaskModel changes it without refreshing, so the new value applies from
     * the next addAll or redraw.
     */
    private boolean isTaskModel = true;
    private int isTask;
    private TaskInfo mCurren;//当前正在答的题目

    public AllTopicAdapter(Context context) {
        mContext = context;
    }

    /**
     * Always replaces the list rather than appending. On the first load in task mode every item's
     * isCorrect is reset to "0", so all cells start in the neutral style. This mutates the
     * TaskInfo objects the caller passed in.
     */
    public void addAll(List<TaskInfo> mSIs, boolean isFirst) {
        mDatas.clear();
        if (mSIs != null) {
            mDatas.addAll(mSIs);
        }
        if (isTaskModel && isFirst) {
            for (TaskInfo taskInfo : mDatas) {
                taskInfo.setIsCorrect("0");
            }
        }
        notifyDataSetChanged();
    }

    public void setTaskModel(boolean taskModel) {
        isTaskModel = taskModel;
    }

    public void setIsTask(int isTask) {
        this.isTask = isTask;
    }

    public void setCurrenTask(TaskInfo currenTask) {
        this.mCurren = currenTask;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_topic, null);
            mHolder.tv_num = convertView.findViewById(R.id.tv_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        TaskInfo currenTask = mDatas.get(position);
        // Cells are numbered from 1 by position.
        mHolder.tv_num.setText(String.valueOf(position + 1));
        // The current question is matched by exercise id and is highlighted only in task mode. It
        // takes the grey style whatever its answer state.
        if (null != mCurren && mCurren.getExerciseId().equals(currenTask.getExerciseId()) && isTaskModel) {
            mHolder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            mHolder.tv_num.setBackgroundResource(R.drawable.shape_topic_gray);
        } else {
            String isCorrect = currenTask.getIsCorrect();
            // In task mode, unless isTask is 2, a wrong answer ("2") is drawn like a right one
            // ("1"). For example, isTask 0 with isCorrect "2" gives the blue cell.
            if (isTaskModel && "2".equals(isCorrect) && isTask != 2) {
                isCorrect = "1";
            }
            switch (isCorrect) {
                case "1":
                    mHolder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_2BACF5));
                    mHolder.tv_num.setBackgroundResource(R.drawable.shape_topic_blue);
                    break;
                case "2":
                    mHolder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_FC4E51));
                    mHolder.tv_num.setBackgroundResource(R.drawable.shape_topic_red);
                    break;
                // Any other value, including the "0" set by addAll, gives grey text on the white
                // shape.
                default:
                    mHolder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    mHolder.tv_num.setBackgroundResource(R.drawable.shape_topic_white);
                    break;
            }
        }
        return convertView;
    }

    class Holder {
        TextView tv_num;
    }
}
