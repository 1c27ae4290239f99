/*
 * Binds each brief entry into a row of optional styled text above a picture. The text is shown
 * only when the entry has content, using the entry's own colour and pixel size. The picture is
 * downloaded to a file by Glide and handed to a SubsamplingScaleImageView. A per-bind tag object
 * ties each download to the bind that started it, so a view that is rebound before its download
 * finishes ignores the stale file.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TopicBriefEntity;
import com.dralatec.happylearn.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * Topic详情中的简介对应的adapter
 */
public class TopicBriefAdapter extends RecyclerView.Adapter<TopicBriefAdapter.BriefViewHolder>{
    private static final String TAG = "TopicBriefAdapter";

    private Context mContext ;
    private List<TopicBriefEntity> mTopicBriefList ;

    public TopicBriefAdapter(Context context, List<TopicBriefEntity> list) {
        mContext = context ;
        mTopicBriefList = list ;
        Log.i(TAG, "TopicBriefAdapter: ===");
    }

    @Override
    public BriefViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder: ===");
        return new BriefViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_brief, null, false));
    }

    @Override
    public void onBindViewHolder(final BriefViewHolder holder, int position) {
        TopicBriefEntity topicBriefEntity = mTopicBriefList.get(position);
        // Needs both a content object and non-empty text. Otherwise the text view is GONE, so a
        // reused holder shows no stale text.
        if(topicBriefEntity.getBriefContent() != null && !StringUtils.isEmpty(topicBriefEntity.getBriefContent().getTextContent())) {
            String fontColor = topicBriefEntity.getBriefContent().getFontColor();
            String briefContent1 = topicBriefEntity.getBriefContent().getTextContent();
            String appFontSize = topicBriefEntity.getBriefContent().getAppFontSize();
            // appFontSize is expected in a form like "18px". The suffix is stripped and 18 is
            // applied as raw pixels, and a missing or non-numeric value throws
            // NumberFormatException. fontColor goes to Color.parseColor unchanged, so it must
            // include the '#'.
            int briefWord = Integer.parseInt(appFontSize.replace("px", ""));
            Log.e("Tag", "onBindViewHolder: briefWord:");
            holder.mBriefContentTv.setVisibility(View.VISIBLE);
            holder.mBriefContentTv.setText(briefContent1);
            holder.mBriefContentTv.setTextColor(Color.parseColor(fontColor));
            holder.mBriefContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, briefWord);
        } else {
            holder.mBriefContentTv.setVisibility(View.GONE);
        }
        // Zoom is off, so the picture acts as a static image inside the scrolling list.
        holder.mBriefPicIv.setZoomEnabled(false);
        // A fresh token is made on each bind and compared only by reference. A later bind of the
        // same holder replaces it, so the older callback's file is dropped.
        final Object loadTag = new Object();
        holder.mBriefPicIv.setTag(loadTag);
        // The application context keeps the download independent of the hosting screen.
        // downloadOnly yields the cached file, which the view then decodes itself.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(topicBriefEntity.getResourceURL())
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                        if (holder.mBriefPicIv.getTag() == loadTag) {
                            holder.mBriefPicIv.setImage(ImageSource.uri(Uri.fromFile(resource)));
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return mTopicBriefList.size();
    }

    class BriefViewHolder extends RecyclerView.ViewHolder {

        SubsamplingScaleImageView mBriefPicIv;
        TextView mBriefContentTv ;

        public BriefViewHolder(View itemView) {
            super(itemView);
            mBriefPicIv = itemView.findViewById(R.id.iv_brief_picture);
            mBriefContentTv = itemView.findViewById(R.id.tv_brief_title);
        }
    }
}
