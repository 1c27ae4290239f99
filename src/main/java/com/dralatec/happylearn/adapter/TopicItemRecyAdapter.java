/*
 * Binds task cards that show a name, a cover, a type label with an icon and a VIP badge. Type "2"
 * is an exercise with a fixed bundled image. Other tasks load their own cover and are labelled by
 * specificType, either "1" or anything else. In each branch, a learningProcess of "3" tints the
 * name with the adapter's font colour when one is given.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.List;

/**
 * topic 任务的适配器
 */
public class TopicItemRecyAdapter extends BaseRecyAdapter {
    private List<TaskInfo> mTaskInfos;
    private final static String TAG = "HomeRecyAdapter";
    /**
     * Hex colour without '#', because it is prefixed with one before parsing. Null or empty leaves
     * the name's colour unchanged.
     */
    private String fontColor;

    public TopicItemRecyAdapter(Context context, int layoutId, List<TaskInfo> list, String fontColor) {
        super(context, layoutId);
        mTaskInfos = list;
        this.fontColor = fontColor;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder viewholder, int position) {
        Log.i(TAG, "onBindViewHolder: " + mTaskInfos.get(position));
        viewholder.setText(R.id.tv_name, mTaskInfos.get(position).getTaskName());
        // equals is called on the task type, specificType, learningProcess and isLock, so a null
        // value in any branch that reads it throws NullPointerException.
        if (mTaskInfos.get(position).getTaskType().equals("2")) {
            ImageView view = (ImageView) viewholder.getView(R.id.img);
            // Exercises share one bundled image, loaded with the application context, a
            // transparent placeholder and a GlideRoundTransform built with 5.
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(R.mipmap.task_back)
                    .placeholder(R.color.transparent)
                    .transform(new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5))
                    .into(view);
            viewholder.setText(R.id.tv_topic_item_type, "习题");
            viewholder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_pic);
            // Progress "3" with a font colour such as "FF6600" tints the name "#FF6600". The same
            // check repeats in each branch.
            if (mTaskInfos.get(position).getLearningProcess().equals("3") && fontColor != null && !fontColor.isEmpty()) {
                viewholder.setTextColor(R.id.tv_name, Color.parseColor("#" + fontColor));
            }
        } else {
            viewholder.GlideImageFour(R.id.img, mTaskInfos.get(position).getTaskCoverURL());
            if (mTaskInfos.get(position).getSpecificType().equals("1")) {
                viewholder.setText(R.id.tv_topic_item_type, "逗你学");
                viewholder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_open);
                if (mTaskInfos.get(position).getLearningProcess().equals("3") && fontColor != null && !fontColor.isEmpty()) {
                    viewholder.setTextColor(R.id.tv_name, Color.parseColor("#" + fontColor));
                }
            } else {
                viewholder.setText(R.id.tv_topic_item_type, "刷题先疯");
                viewholder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_star);
                if (mTaskInfos.get(position).getLearningProcess().equals("3") && fontColor != null && !fontColor.isEmpty()) {
                    viewholder.setTextColor(R.id.tv_name, Color.parseColor("#" + fontColor));
                }
            }
        }

        // The badge shows only for isLock "1". Every other value hides it, which also clears it on
        // a reused view.
        if (mTaskInfos.get(position).getIsLock().equals("1")) {
            viewholder.setVisible(R.id.iv_vip, true);
        } else {
            viewholder.setVisible(R.id.iv_vip, false);
        }

    }


    @Override
    public int getItemCount() {
        return mTaskInfos.size();
    }


}
