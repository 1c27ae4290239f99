/*
 * Binds recommended task entries to RecyclerView rows through BaseRecyAdapter. The row source is
 * the list passed to the constructor, and both getItemCount and onBindViewHolder index that same
 * list. Each bind sets the name, a cover and type label that depend on target type and task type,
 * a VIP badge for locked entries, and a corner badge. The corner badge is chosen first from the
 * exemption flag and then from the JSON tag string.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.TaskRecommendInfo;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.util.List;

import org.json.JSONObject;

public class RecommedRecyAdapter extends BaseRecyAdapter {

    private List<TaskRecommendInfo> taskRecommendInfo;
    private static final String TAG = "RecommedRecyAdapter";

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next bind.
     */
    public RecommedRecyAdapter(Context context, int layoutId, List<TaskRecommendInfo> taskRecommendInfo) {
        super(context, layoutId);
        this.taskRecommendInfo = taskRecommendInfo;
        Log.i(TAG, "taskRecommendInfo is "+ taskRecommendInfo);
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {

        // The badge code below reads this element, while the type code fetches the same element
        // again with get(position).
        TaskRecommendInfo taskRecommendInfo2 = taskRecommendInfo.get(position);

        holder.setText(R.id.tv_name,taskRecommendInfo.get(position).getTargetName());
        Log.i(TAG, "taskRecommendInfo pos is "+taskRecommendInfo.get(position).getTaskType() );
        // isLock is compared as a number here, and any non-zero value shows the VIP badge.
        if (taskRecommendInfo.get(position).getIsLock()!=0){
            holder.setVisible(R.id.iv_vip,true);
        }
        // Target type 3 has three looks. Task type "1" with specific type "1" gets the cover, the
        // first label and the open icon. Task type "1" with any other specific type gets the
        // cover, the star icon and the second label. Any other task type gets the fixed exercise
        // picture and label. A null task or specific type makes equals throw.
        if (taskRecommendInfo.get(position).getTargetType()==3) {
            if (taskRecommendInfo.get(position).getTaskType().equals("1")) {
                if (taskRecommendInfo.get(position).getSpecificType().equals("1")){
                    //显示"逗你学"
                    holder.GlideImageFour(R.id.img, taskRecommendInfo.get(position).getTargetCoverURL());
                    holder.setText(R.id.tv_topic_item_type,"逗你学");
                    holder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_open);
                }else {
                    holder.GlideImageFour(R.id.img, taskRecommendInfo.get(position).getTargetCoverURL());
                    holder.setImageResource(R.id.iv_topic_item_type, R.mipmap.topic_item_star);
                    holder.setText(R.id.tv_topic_item_type, "刷题先疯");
                }
            } else {
                holder.setImageResource(R.id.iv_topic_item_type,R.mipmap.topic_item_pic);
                holder.setImageResource(R.id.img,R.mipmap.ic_exercise);
                holder.setText(R.id.tv_topic_item_type,"习题");
            }
        } else {
            // Any other target type hides the topic title block and shows only the name and cover.
            holder.setVisible(R.id.topic_title, false);
            holder.setText(R.id.tv_name, taskRecommendInfo.get(position).getTargetName());
            holder.GlideImageFour(R.id.img,taskRecommendInfo.get(position).getTargetCoverURL());
        }

        ImageView img = (ImageView) holder.getView(R.id.img_tag);
        // Clearing to resource 0 first means a row with no matching flag or tag ends up with no
        // badge.
        img.setImageResource(0);

        // An exemption of "1" sets the free badge, and a matching tag below can still replace it.
        if ("1".equals(taskRecommendInfo2.getExemption())) {
            img.setImageResource(R.mipmap.ic_bq_xm);
        }

        // Tags are tried in the order free, hot, news, and the raw-string contains test runs
        // before getBoolean. A parse failure, or a key that is missing or not boolean, throws. The
        // exception is caught and the badge from the exemption step stays. Example: {"hot":true}
        // fails the free test and sets the hot badge. {"hotel":1} passes the hot contains test,
        // getBoolean("hot") throws, and nothing changes.
        if (!TextUtils.isEmpty(taskRecommendInfo2.getTag())){
            try {
                JSONObject object=new JSONObject(taskRecommendInfo2.getTag());
                //根据标签显示限免、热门或最新图标
                if (taskRecommendInfo2.getTag().contains("free")&&object.getBoolean("free")){
                    img.setImageResource(R.mipmap.ic_bq_xm);
                }else if (taskRecommendInfo2.getTag().contains("hot")&&object.getBoolean("hot")){
                    img.setImageResource(R.mipmap.ic_bq_hot);
                }else if (taskRecommendInfo2.getTag().contains("news")&&object.getBoolean("news")){
                    img.setImageResource(R.mipmap.ic_bq_new);
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public int getItemCount() {
        return taskRecommendInfo.size();
    }
}
