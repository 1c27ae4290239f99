/*
 * Binds task entries to home-page rows: the name, a VIP marker, an image with a type label, and a
 * tag badge. Tasks of type "1" use their own cover and a label chosen by specificType; every other
 * type shows a fixed exercise picture. The badge starts empty, becomes the free badge when
 * exemption is "1", and can then be replaced by one chosen from the tag JSON.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.List;

import org.json.JSONObject;

public class HomeSelectionAdapter extends BaseRecyAdapter {
    private static final String TAG = "HomeRecyAdapter";
    private List<TaskInfo> collectList;

    public HomeSelectionAdapter(Context context, int layoutId, List<TaskInfo> list) {
        super(context, layoutId);
        collectList = list;
        Log.i(TAG, "collectList IS " + list);
    }
    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        TaskInfo info = collectList.get(position);
        holder.setText(R.id.tv_name, info.getTaskName());
        Log.i(TAG, "collectList.get(position).getTaskType()" + info.getTaskType());

        Log.i(TAG, "onBindViewHolder: getIsLock===" + info.getIsLock());
        Log.i(TAG, "onBindViewHolder: getShareToUnlock===" + info.getShareToUnlock());
        // The VIP marker is hidden only for lock states "0" and "3"; any other value shows it.
        if (info.getIsLock().equals("0") || info.getIsLock().equals("3")) {
            holder.setVisible(R.id.iv_vip, false);
        } else {
            holder.setVisible(R.id.iv_vip, true);
        }

        if (info.getTaskType().equals("1")) {
            holder.GlideImageFour2(R.id.img, info.getFrontCoverURL());

            // specificType "1" gets the open icon and its label; any other value gets the star
            // icon and the other label.
            if (info.getSpecificType().equals("1")) {
                holder.setText(R.id.tv_topic_item_type, "逗你学");
                holder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_open);
            } else {
                holder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_star);
                holder.setText(R.id.tv_topic_item_type, "刷题先疯");

            }

        } else {
            holder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_pic);

            ImageView getView = (ImageView) holder.getView(R.id.img);

            // Loads a bundled image instead of a URL, applying CenterCrop first and then a
            // GlideRoundTransform built with 5.
            Glide.with(HappyLearnApplication.getAppContext()).load(R.mipmap.ic_exercise)
                    .placeholder(R.color.transparent)
                    .transform(new BitmapTransformation[]{new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5)})
                    .into(getView);

            holder.setText(R.id.tv_topic_item_type, "习题");
        }

        ImageView getView = (ImageView) holder.getView(R.id.img_tag);

        // Clearing first keeps a task that has neither the exemption nor a matching tag from
        // showing a badge.
        getView.setImageResource(0);

        if ("1".equals(info.getExemption())) {
            getView.setImageResource(R.mipmap.ic_bq_xm);
        }

            // The order is free, then hot, then news. If the JSON sets none of them or fails to
            // parse, the exemption badge, or no badge, stays. For example, exemption "1" with
            // {"hot":true} ends with the hot badge.
            if (!TextUtils.isEmpty(info.getTag())) {
                try {
                    JSONObject tagJson = new JSONObject(info.getTag());
                    if (info.getTag().contains("free") && tagJson.getBoolean("free")) {

                        getView.setImageResource(R.mipmap.ic_bq_xm);
                    } else if (info.getTag().contains("hot") && tagJson.getBoolean("hot")) {
                        getView.setImageResource(R.mipmap.ic_bq_hot);
                    } else if (info.getTag().contains("news") && tagJson.getBoolean("news")) {
                        getView.setImageResource(R.mipmap.ic_bq_new);
                    }
                } catch (Exception e) {
                }
            }
    }

    @Override
    public int getItemCount() {
        return collectList.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
