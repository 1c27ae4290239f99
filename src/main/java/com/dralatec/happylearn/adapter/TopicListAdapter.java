/*
 * Binds lesson topics into cards with a tinted name, a cover and an optional free, hot or new tag
 * image. The font colour is normalised once in the constructor, so each bind only has to add a
 * single '#'.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.LessonInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * topic 的适配器
 */
public class TopicListAdapter extends BaseRecyAdapter {

    private static final String TAG = "TopicListAdapter";

    private List<LessonInfo> mLessonList;
    private String mFontColor;

    public TopicListAdapter(Context context, int layoutId, List<LessonInfo> list, String fontColor) {
        super(context, layoutId);
        mLessonList = list;
        mFontColor = fontColor;
        // Stripping every '#' lets callers pass either "#FF6600" or "FF6600". Both become "FF6600"
        // and are parsed as "#FF6600" when bound.
        if (!TextUtils.isEmpty(mFontColor)) {
            mFontColor = mFontColor.replaceAll("#", "");
        }
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder viewholder, int position) {
        LessonInfo lessonInfo = mLessonList.get(position);
        final TextView topicNameTv = (TextView) viewholder.getView(R.id.tv_topic_name);
        topicNameTv.setText(lessonInfo.getLessonName());
        if (!TextUtils.isEmpty(mFontColor)) {
            topicNameTv.setTextColor(Color.parseColor("#" + mFontColor));
        }
        viewholder.GlideImageFour(R.id.iv_img, lessonInfo.getAppCoverURL());
        final ImageView imageView = (ImageView) viewholder.getView(R.id.img_tag);
        // Cleared first so a reused view loses the previous lesson's tag.
        imageView.setImageResource(0);
        // The first of free, hot and news whose name appears in the raw text and whose value is
        // true picks the image. Malformed JSON or a non-boolean value is swallowed and leaves no
        // tag.
        if (!TextUtils.isEmpty(lessonInfo.getTag())) {
            try {
                JSONObject jsonObject = new JSONObject(lessonInfo.getTag());
                if (lessonInfo.getTag().contains("free") && jsonObject.getBoolean("free")) {
                    imageView.setImageResource(R.mipmap.ic_bq_xm);
                } else if (lessonInfo.getTag().contains("hot") && jsonObject.getBoolean("hot")) {
                    imageView.setImageResource(R.mipmap.ic_bq_hot);
                } else if (lessonInfo.getTag().contains("news") && jsonObject.getBoolean("news")) {
                    imageView.setImageResource(R.mipmap.ic_bq_new);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return mLessonList.size();
    }
}
