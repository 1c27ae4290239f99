/*
 * Binds each task of a list into a popup row. Each row gets a status tag image, a lock or
 * share-to-unlock badge, a highlight when it is the selected row, a type icon tinted by learning
 * progress, and a title that can carry a running number. The selected index is held here and
 * compared with each bound position. onBindViewHolder stores the row's type icon view in a field
 * before calling fillIconColor, which reads that field, so the two must stay in that order. The
 * title's width is settled in a one-shot pre-draw listener, after the title text and the side
 * block are measured at their natural size.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务视频列表适配器
 */
public class TaskPopupAdapter extends BaseRecyAdapter {
    private static final String TAG = "TaskPopupAdapter";

    private List<TaskInfo> mTaskInfos;
    /**
     * Index of the highlighted row, compared with the position on every bind for the background
     * and for the gray icon variants.
     */
    private int mSelectionPosition;

    /**
     * Hex colour without a leading '#', because every use prepends one: "3A8EE6" becomes
     * "#3A8EE6". Null or empty means no tint.
     */
    private String mFontColor;
    /**
     * Icon view of the row currently being bound, replaced at the start of each bind and read by
     * fillIconColor.
     */
    private ImageView mTaskTypeIv;
    private boolean isIndex;    // 是否显示章节号

    public TaskPopupAdapter(Context context, int layoutId, List<TaskInfo> list, int mSelectionPosition, String fontColor,boolean isIndex) {
        super(context, layoutId);
        mTaskInfos = list;
        this.mSelectionPosition = mSelectionPosition;
        mFontColor = fontColor;
        this.isIndex = isIndex;
    }

    @Override
    public void onBindViewHolder(final MYViewholder viewholder, int position) {
        TaskInfo taskInfo = mTaskInfos.get(position);
        mTaskTypeIv = viewholder.itemView.findViewById(R.id.iv_icon);
        // The first row hides its upper connector line and the last row hides its lower one, so a
        // single-item list hides both.
        if (mTaskInfos.size() > 0 && position == 0)
            viewholder.setVisibleIn(R.id.line_up, false);
        else viewholder.setVisibleIn(R.id.line_up, true);
        if (mTaskInfos.size() > 0 && mTaskInfos.size() - 1 == position)
            viewholder.setVisibleIn(R.id.line_buttom, false);
        else viewholder.setVisibleIn(R.id.line_buttom, true);

        ImageView imageView1 = (ImageView) viewholder.getView(R.id.img_tag);
        // Cleared first so a reused view drops the previous task's tag. An exemption of "1" marks
        // the task free and shows the free tag.
        imageView1.setImageResource(0);
        boolean free = false;
        if ("1".equals(taskInfo.getExemption())) {
            imageView1.setImageResource(R.mipmap.ic_xm_hy);
            free = true;
        }
        // The tag is JSON. The first of free, hot and news whose name appears in the raw text and
        // whose value is true picks the image, so {"hot":true} replaces the exemption image while
        // free stays true. A parse or type error is swallowed and leaves the image as set above.
        if (!TextUtils.isEmpty(taskInfo.getTag())) {
            try {
                JSONObject jsonObject = new JSONObject(taskInfo.getTag());
                if (taskInfo.getTag().contains("free") && jsonObject.getBoolean("free")) {
                    try {
                        imageView1.setImageResource(R.mipmap.ic_xm_hy);
                    } catch (Exception e) {
                    }
                    free = true;
                } else if (taskInfo.getTag().contains("hot") && jsonObject.getBoolean("hot")) {
                    imageView1.setImageResource(R.mipmap.ic_bq_hot_2);
                } else if (taskInfo.getTag().contains("news") && jsonObject.getBoolean("news")) {
                    imageView1.setImageResource(R.mipmap.ic_bq_new_2);
                }
            } catch (Exception e) {
            }
        }

        // The badge is hidden first. For isLock "0" or "3", the VIP badge needs isLock "0", a task
        // that is not free and nativeTaskLock not "0". Otherwise the share badge needs
        // shareToUnlock "1", isLock not "3" and nativeTaskLock "1". For example, isLock "0" with a
        // free task, shareToUnlock "1" and nativeTaskLock "1" shows the share badge. Any other
        // isLock shows the share badge for shareToUnlock "1", else the VIP badge unless the task
        // is free.
        viewholder.setVisible(R.id.iv_vip, false);
        if ("0".equals(taskInfo.getIsLock()) || "3".equals(taskInfo.getIsLock())) {
            if ("0".equals(taskInfo.getIsLock()) && !free && !"0".equals(taskInfo.getNativeTaskLock())) {
                viewholder.setVisible(R.id.iv_vip, true);
                viewholder.setImageResource(R.id.iv_vip, R.mipmap.vip_icons);
            } else if ("1".equals(taskInfo.getShareToUnlock()) && !"3".equals(taskInfo.getIsLock()) && "1".equals(taskInfo.getNativeTaskLock())) {
                viewholder.setVisible(R.id.iv_vip, true);
                viewholder.setImageResource(R.id.iv_vip, R.mipmap.ic_can_share_unlock);
            }
        } else {
            if ("1".equals(taskInfo.getShareToUnlock())) {
                viewholder.setVisible(R.id.iv_vip, true);
                viewholder.setImageResource(R.id.iv_vip, R.mipmap.ic_can_share_unlock);
            } else if (!free) {
                viewholder.setVisible(R.id.iv_vip, true);
                viewholder.setImageResource(R.id.iv_vip, R.mipmap.vip_icons);
            }
        }

        if (position == mSelectionPosition) {
            viewholder.setBackgroundColor(R.id.contener, mContext.getResources().getColor(R.color.task_back_color));
        } else {
            viewholder.setBackgroundColor(R.id.contener, mContext.getResources().getColor(R.color.white));
        }

        String learningProcess = taskInfo.getLearningProcess();
        fillIconColor(learningProcess);

        // Type "2" gets the exercise icon. Other types get the video icon for specificType "1" and
        // the remaining icon otherwise, each in gray when the row is selected. A null type, or a
        // null specificType on a non-"2" task, throws here because equals is called on it.
        if (taskInfo.getTaskType().equals("2")) {
            if (position == mSelectionPosition) {
                Glide.with(mContext).load(R.mipmap.ic_transparent_exercise_gray).into(mTaskTypeIv);
            } else {
                Glide.with(mContext).load(R.mipmap.ic_transparent_exercise).into(mTaskTypeIv);
            }
        } else {
            if (taskInfo.getSpecificType().equals("1")) {
                if (position == mSelectionPosition) {
                    Glide.with(mContext).load(R.mipmap.ic_transparent_video_gray).into(mTaskTypeIv);
                } else {
                    Glide.with(mContext).load(R.mipmap.ic_transparent_video).into(mTaskTypeIv);
                }

            } else {
                if (position == mSelectionPosition) {
                    Glide.with(mContext).load(R.mipmap.ic_transparent_xianfeng_gray).into(mTaskTypeIv);
                } else {
                    Glide.with(mContext).load(R.mipmap.ic_transparent_xianfeng).into(mTaskTypeIv);
                }
            }
        }
        // Empty or "1" progress shows gray text. Any other value tints the text and both connector
        // lines with mFontColor when one is set. Color.parseColor throws IllegalArgumentException
        // on malformed hex.
        if (TextUtils.isEmpty(learningProcess) || "1".equals(learningProcess)) {
            viewholder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.task_text_gray));
        } else {
            if (!TextUtils.isEmpty(mFontColor)) {
                viewholder.setBackgroundColor(R.id.line_buttom, Color.parseColor("#" + mFontColor));
                viewholder.setBackgroundColor(R.id.line_up, Color.parseColor("#" + mFontColor));
                viewholder.setTextColor(R.id.tv_content, Color.parseColor("#" + mFontColor));
            }
        }

        final LinearLayout ll_layout = viewholder.convertView.findViewById(R.id.ll_layout);
        final LinearLayout ll_layout_2 = viewholder.convertView.findViewById(R.id.ll_layout_2);
        final TextView tv_content = viewholder.convertView.findViewById(R.id.tv_content);
        // With isIndex the one-based position is appended, so position 2 shows "Name-3".
        tv_content.setText(isIndex ? taskInfo.getTaskName()+"-"+(position+1) : taskInfo.getTaskName());
        // UNSPECIFIED specs give the text and the side block their natural widths, unconstrained
        // by the row.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_layout_2.measure(widthMeasureSpec, heightMeasureSpec);
        tv_content.measure(widthMeasureSpec, heightMeasureSpec);

        final ViewTreeObserver observer = ll_layout.getViewTreeObserver();
        // Runs before the next draw, once ll_layout has a real measured width. It removes itself
        // first so it fires only once.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (observer.isAlive())
                    observer.removeOnPreDrawListener(this);
                int ll_width = ll_layout.getMeasuredWidth();
                int ll_layout_2_width = ll_layout_2.getMeasuredWidth();
                int tv_content_width = tv_content.getMeasuredWidth();
                // When the text and the side block do not fit together, the text gets weight 1 and
                // fills only what is left. For example, a row of 300 with a block of 80 and text
                // of 250 gives 330 >= 300 and 250 >= 220, so the weight applies. Returning true
                // lets the draw proceed.
                if (tv_content_width + ll_layout_2_width >= ll_width && tv_content_width >= ll_width - ll_layout_2_width) {
                    tv_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                return true;
            }
        });
    }

    /**
     * Gray background for empty or "1" progress, otherwise mFontColor. When mFontColor is empty,
     * the icon keeps whatever background it already had.
     */
    private void fillIconColor(String learningProcess) {
        if (TextUtils.isEmpty(learningProcess) || "1".equals(learningProcess)) {
            mTaskTypeIv.setBackgroundColor(mContext.getResources().getColor(R.color.text_gray_light));
        } else {
            if (!TextUtils.isEmpty(mFontColor)) {
                mTaskTypeIv.setBackgroundColor(Color.parseColor("#" + mFontColor));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTaskInfos.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    public int getSelectionPosition() {
        return mSelectionPosition;
    }

    /**
     * Only stores the index. Rows already on screen keep their highlight until they are bound
     * again.
     */
    public void setSelectionPosition(int selectionPosition) {
        mSelectionPosition = selectionPosition;
    }
}
