/*
 * Binds lesson entries to rows: the lesson name, the cover image through the holder's
 * GlideImageFour2 helper, and a badge chosen from the lesson's JSON tag. Each row is filled from
 * the list element at its position, and the count is the list size.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.LessonInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.util.List;

import org.json.JSONObject;

public class HomeRecyAdapter extends BaseRecyAdapter {

    private static final String TAG = "HomeRecyAdapter";
    private List<LessonInfo> mLessonList;
    private final String color;

    public HomeRecyAdapter(Context context, int layoutId, List<LessonInfo> lessonList, String color) {
        super(context, layoutId);
        mLessonList = lessonList;
        this.color = color;

    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {

        LessonInfo lessonInfo = mLessonList.get(position);

        TextView tvName = (TextView) holder.getView(R.id.tv_name);

        // A null name leaves tv_name as it was.
        if (lessonInfo.getLessonName() != null) {
            tvName.setText(lessonInfo.getLessonName());
        }

        holder.GlideImageFour2(R.id.img, lessonInfo.getAppCoverURL());

        ImageView getView = (ImageView) holder.getView(R.id.img_tag);
        // Clears the badge first, so a lesson without a matching tag shows none.
        getView.setImageResource(0);
        if (!TextUtils.isEmpty(lessonInfo.getTag())) {
            try {
                JSONObject tagJson = new JSONObject(lessonInfo.getTag());
                // The contains check avoids getBoolean on a missing key. The order is free, then
                // hot, then news, so {"free":false,"hot":true} shows the hot badge. Parse errors
                // are caught and leave the badge cleared.
                if (lessonInfo.getTag().contains("free") && tagJson.getBoolean("free")) {

                    getView.setImageResource(R.mipmap.ic_bq_xm);
                } else if (lessonInfo.getTag().contains("hot") && tagJson.getBoolean("hot")) {
                    getView.setImageResource(R.mipmap.ic_bq_hot);
                } else if (lessonInfo.getTag().contains("news") && tagJson.getBoolean("news")) {
                    getView.setImageResource(R.mipmap.ic_bq_new);

                }
            } catch (Exception e) {

            }
        }


    }

    @Override
    public int getItemCount() {
        return mLessonList.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
