/*
 * Shows a collapsible list of course periods, each with a cover, a status tag and a nested task
 * list placed in its body container. Expansion is remembered per position in selecteds. The first
 * bind of a position records it as collapsed, and later binds restore the stored state. Tapping
 * the header flips the body and updates both the map and the CourseInfo open flag. setData swaps
 * in new periods and colours and rebinds, while the stored expansion states stay keyed by
 * position.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;
import com.dralatec.happylearn.view.homeWidget.TopicDetailRecyView;

import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * topic 课程信息 的适配器
 */
public class TopicDetailAdapter extends BaseRecyAdapter {

    private List<CourseInfo> mPeriodList;
    private String lessonId;
    /**
     * Maps position to an expanded flag. An absent key means the position was never bound, false
     * means collapsed and true means expanded.
     */
    private Map<Integer, Boolean> selecteds = new HashMap<Integer, Boolean>();
    private String isLock;
    private String fontColor;

    private ImageView mCourses;

    /**
     * Refills the list object given to the constructor in place instead of replacing the
     * reference, then rebinds every row.
     */
    public void setData(List<CourseInfo> periodList, String lessonId, String isLock, String fontColor) {

        this.mPeriodList.clear();
        this.mPeriodList.addAll(periodList);
        this.lessonId = lessonId;
        this.isLock = isLock;
        this.fontColor = fontColor;
        notifyDataSetChanged();
    }

    public TopicDetailAdapter(Context context, int layoutId, List<CourseInfo> list, String lessonId, String isLock, String fontColor) {
        super(context, layoutId);
        mPeriodList = list;
        Log.i("mPeriodList", "mPeriodList is " + list);
        this.isLock = isLock;
        this.lessonId = lessonId;
        this.fontColor = fontColor;
    }

    @Override
    public boolean setRecyclable() {
        return true;
    }

    @Override
    public void onBindViewHolder(final MYViewholder viewholder, final int position) {
        final CourseInfo info = mPeriodList.get(position);
        viewholder.setText(R.id.tv_title, info.getPeriodName());
        final LinearLayout mLlMain = (LinearLayout) viewholder.getView(R.id.ll_main);
        final LinearLayout titleLayout = (LinearLayout) viewholder.getView(R.id.ll_up);
        final ImageView mArrow = (ImageView) viewholder.getView(R.id.arrow);

        final ImageView tagView = (ImageView) viewholder.getView(R.id.img_tag);

        // The app cover URL is preferred, and the front cover is the fallback when it is empty or
        // null.
        if (TextUtils.isEmpty(info.getPeriodAppCoverURL())) {
            viewholder.GlideImageR(R.dimen.size_80, R.id.courses, info.getPeriodFrontCoverURL());
        } else {
            viewholder.GlideImageR(R.dimen.size_80, R.id.courses, info.getPeriodAppCoverURL());
        }

        // Cleared before parsing so a reused row drops its old tag. Free outranks hot, which
        // outranks news, and any parse error leaves no tag.
        tagView.setImageResource(0);
        if (!TextUtils.isEmpty(info.getTag())) {
            try {
                JSONObject jsonObject = new JSONObject(info.getTag());
                if (info.getTag().contains("free") && jsonObject.getBoolean("free")) {
                    tagView.setImageResource(R.mipmap.ic_zt_xm);
                } else if (info.getTag().contains("hot") && jsonObject.getBoolean("hot")) {
                    tagView.setImageResource(R.mipmap.ic_zt_hot);

                } else if (info.getTag().contains("news") && jsonObject.getBoolean("news")) {
                    tagView.setImageResource(R.mipmap.ic_zt_new);
                }

            } catch (Exception e) {

            }
        }

        // Each bind creates a new nested task view that replaces the container's content, so the
        // body always reflects the current period and colour.
        addView(new TopicDetailRecyView(mContext), mLlMain, info.getPeriodTasks(), info, isLock, fontColor);
        // The first bind of a position stores false and collapses it. Later binds, including after
        // scrolling back, restore the stored state and the matching arrow.
        if (selecteds.containsKey(position)) {
            if (selecteds.get(position)) {
                mLlMain.setVisibility(View.VISIBLE);
                info.setOpen(true);
                mArrow.setImageResource(R.mipmap.arrow_up_black);
            } else {
                mLlMain.setVisibility(View.GONE);
                info.setOpen(false);
                mArrow.setImageResource(R.mipmap.arrow_down_black);
            }
        } else {
            selecteds.put(position, false);
            mLlMain.setVisibility(View.GONE);
            mArrow.setImageResource(R.mipmap.arrow_down_black);
        }

        // Toggles based on the body's current visibility and saves the result under the position
        // captured at bind time.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlMain.getVisibility() == View.GONE) {
                    mLlMain.setVisibility(View.VISIBLE);
                    info.setOpen(true);
                    mArrow.setImageResource(R.mipmap.arrow_up_black);
                    selecteds.put(position, true);
                } else {
                    mLlMain.setVisibility(View.GONE);
                    info.setOpen(false);
                    mArrow.setImageResource(R.mipmap.arrow_down_black);
                    selecteds.put(position, false);
                }
            }
        });
    }

    /**
     * Fills the body container with the nested task view, passing lessonId from this adapter's
     * field rather than from a parameter.
     */
    private void addView(TopicDetailRecyView view, LinearLayout container, List<TaskInfo> list,
                         CourseInfo courseInfo, String isLock, String fontColor) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        container.removeAllViews();
        container.addView(view);

        // Every '#' is removed, so "#FF6600" is passed on as "FF6600".
        if (!TextUtils.isEmpty(fontColor)) {
            fontColor = fontColor.replaceAll("#", "");
        }

        view.setDatas(list, courseInfo, isLock, fontColor, lessonId);

        // Opaque ARGB light gray behind the nested list.
        view.setBackgroundColor(0xFFF4F5F4);
    }

    @Override
    public int getItemCount() {
        return mPeriodList.size();
    }
}
