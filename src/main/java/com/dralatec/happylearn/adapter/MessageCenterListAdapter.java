/*
 * Renders the message center list. Each message's layout depends on its type string, 1 to 5, and
 * each row has a thumbnail, a read marker, and a date header only where the day changes from the
 * row above. Tapping a row whose read flag is 1 reports it through MsgStateChangePresenter, sets
 * the flag locally to 2 and redraws, then opens the detail screen chosen by type with the matching
 * ids in a Bundle. Type 5 messages carry a JSON array of blocks, from which getContent and
 * getImage pull the preview text and image.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.activi.ActivityDetailsActivity;
import com.dralatec.happylearn.activity.activi.ActivityRankingListActivity;
import com.dralatec.happylearn.activity.activi.MessageDetailsActivity;
import com.dralatec.happylearn.activity.activi.TestIntroduceActivity;
import com.dralatec.happylearn.model.bean.MessageBean;
import com.dralatec.happylearn.prensenter.newprensenter.MsgStateChangePresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCenterListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; addAll and allRead change it in place.
     */
    private List<MessageBean> mDatas;

    public MessageCenterListAdapter(Context context, List<MessageBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Page 1 replaces the list, other pages append, and null input adds nothing.
     */
    public void addAll(int pager, List<MessageBean> temp) {
        if (pager == 1) {
            mDatas.clear();
        }
        if (temp != null) {
            mDatas.addAll(temp);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every loaded message's flag to 2 in memory only, then redraws; it returns early when
     * ListUtil reports the list empty.
     */
    public void allRead() {
        if (ListUtil.isEmpty(mDatas)) {
            return;
        }
        for (MessageBean bean : mDatas) {
            bean.setIsRead("2");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MessageBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.item_message_center_list, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MessageBean bean = mDatas.get(position);

        // Collects one label for each school-level flag equal to 1, in the order primary, junior
        // high, high school, study abroad; type 1 separates them with a slash, other types with a
        // spaced bar.
        String proType = "";
        if ("1".equals(bean.getPrimarySchool())) {
            if ("1".equals(bean.getType())) {
                proType += "小学/";
            } else {
                proType += "小学 | ";
            }
        }
        if ("1".equals(bean.getJuniorHighSchool())) {
            if ("1".equals(bean.getType())) {
                proType += "初中/";
            } else {
                proType += "初中 | ";
            }
        }
        if ("1".equals(bean.getHighSchool())) {
            if ("1".equals(bean.getType())) {
                proType += "高中/";
            } else {
                proType += "高中 | ";
            }
        }
        if ("1".equals(bean.getStudyAbroad())) {
            if ("1".equals(bean.getType())) {
                proType += "留学/";
            } else {
                proType += "留学 | ";
            }
        }
        // Drops the trailing separator, which is 1 character for the slash or 3 for the bar. For
        // type 1 with the primary and high school flags set, the text ends in a slash that is cut,
        // leaving the two labels joined by one slash.
        if (!TextUtils.isEmpty(proType)) {
            // 去掉末尾的分隔符
            proType = proType.substring(0, proType.length() - ("1".equals(bean.getType()) ? 1 : 3));
        }

        // Rows are recycled, so these views are reset to the default layout before the type switch
        // changes them; otherwise a row last used for type 5 or 3 would keep a hidden level row or
        // a play icon.
        holder.ll_pro_layout.setVisibility(View.VISIBLE);
        holder.tv_content_body.setVisibility(View.GONE);
        holder.tv_content_img.setVisibility(View.GONE);
        holder.iv_play.setVisibility(View.GONE);

        // The title is bold for any read flag other than 1, while the marker shows only for 1.
        holder.tv_content_title.getPaint().setFakeBoldText(!"1".equals(bean.getIsRead()));
        holder.tv_content_title.setText(bean.getTitle());
        holder.tv_process_title.setText(bean.getProcessTitle());
        holder.iv_is_read.setVisibility("1".equals(bean.getIsRead()) ? View.VISIBLE : View.GONE);

        String img = bean.getImg();
        String type = bean.getType();
        // Each case fills tv_info and may change the image or the second title; types 1 and 3
        // overwrite the process title set just above.
        switch (type) {
            case "1"://活动通知
                holder.tv_info.setText(proType);// 年级 科目
                holder.tv_process_title.setText(bean.getCampaignTitle());
                break;
            case "2"://过程阶段开始通知
                // StringUtils.parseLong turns the string start and end timestamps into longs, and
                // each is formatted as yyyy-MM-dd.
                holder.tv_info.setText(DateUtils.simpleDate(StringUtils.parseLong(bean.getProcessStartAt()), "yyyy-MM-dd")
                        + " 至 " + DateUtils.simpleDate(StringUtils.parseLong(bean.getProcessEndAt()), "yyyy-MM-dd"));// 起止时间
                break;
            case "3"://作业截止提醒
                // The row image becomes the video cover, and tv_info shows the subject, a bar,
                // then the level labels.
                img = bean.getVideoCoverURL();// 图片替换
                holder.iv_play.setVisibility(View.VISIBLE);// 播放图标
                holder.tv_info.setText(bean.getSubjectName() + " | " + proType + "部");// 科目 部
                holder.tv_process_title.setText(bean.getTaskName());
                break;
            case "4"://排名通知
                holder.tv_info.setText("排名：" + bean.getRank());
                break;
            case "5"://后台编辑
                // Both previews come from the same content JSON. Each preview view is hidden when
                // its string is empty, and the level row is hidden.
                String title = getContent(bean.getContent());// 文本
                String img1 = getImage(bean.getContent());// 图片
                holder.ll_pro_layout.setVisibility(View.GONE);
                // 替换 内容预览
                holder.tv_content_body.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                holder.tv_content_img.setVisibility(TextUtils.isEmpty(img1) ? View.GONE : View.VISIBLE);
                holder.tv_content_body.setText(title);

                // The preview image loads through the row's context with source caching,
                // separately from the thumbnail load below.
                Glide.with(mContext).load(img1)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .into(holder.tv_content_img);
                break;
        }

        // Loads img, which is the message image or, for type 3, the video cover, with a colored
        // placeholder, a center crop and corners of radius 5.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(img)
                .placeholder(R.color.color_5CAAEA)
                .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(),5))
                .into(holder.iv_img);

        String date = DateUtils.simpleDate(StringUtils.parseLong(bean.getCreateAt()), "yyyy-MM-dd");
        // Compares formatted days rather than raw timestamps, so two messages created at different
        // times on the same day share one header.
        if (position == 0) {
            holder.tv_date_item.setText(date);
            holder.tv_date_item.setVisibility(View.VISIBLE);
        } else {
            String previousCreateAt = mDatas.get(position - 1).getCreateAt();
            String previousDate = DateUtils.simpleDate(StringUtils.parseLong(previousCreateAt), "yyyy-MM-dd");
            if (date.equals(previousDate)) {
                holder.tv_date_item.setVisibility(View.GONE);
            } else {
                holder.tv_date_item.setText(date);
                holder.tv_date_item.setVisibility(View.VISIBLE);
            }
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a flag of 1 triggers the server call and the local change to 2, so a second
                // tap on the same row skips both.
                if ("1".equals(bean.getIsRead())) {
                    new MsgStateChangePresenter(null).msgStateChange(bean.getId() + "", "");
                    bean.setIsRead("2");
                    notifyDataSetChanged();
                }
                Bundle bundle = new Bundle();
                // Each type opens its own screen with its own keys: campaignId, processId, id with
                // task_id, or the message id as id; any other type opens nothing.
                switch (bean.getType()) {
                    case "1"://活动通知
                        bundle.putString("campaignId", bean.getCampaignId());
                        AppUtils.forwardStartActivity(mContext, ActivityDetailsActivity.class, bundle, false);
                        break;
                    case "2"://过程阶段开始通知
                        bundle.putString("processId", bean.getProcessId());
                        AppUtils.forwardStartActivity(mContext, TestIntroduceActivity.class, bundle, false);
                        break;
                    case "3"://作业截止提醒
                        bundle.putString("id", bean.getPeriodId());
                        bundle.putString("task_id",bean.getTaskId());
                        AppUtils.forwardStartActivity(mContext, TaskActivity.class, bundle, false);
                        break;
                    case "4"://排名通知
                        bundle.putString("processId", bean.getProcessId());
                        AppUtils.forwardStartActivity(mContext, ActivityRankingListActivity.class, bundle, false);
                        break;
                    case "5"://后台编辑
                        bundle.putString("id", "" + bean.getId());
                        AppUtils.forwardStartActivity(mContext, MessageDetailsActivity.class, bundle, false);
                        break;
                }
            }
        });

        return rowView;
    }

    /**
     * Returns textContent from the first block whose type is not 2; that block's content field is
     * itself a JSON object string. With no such block it returns an empty string, but any parse
     * failure returns the input unchanged, so non-JSON content shows as raw text.
     */
    private String getContent(String content) {
        try {
            JSONArray array1 = new JSONArray(content);

            for (int i = 0; i < array1.length(); i++) {
                JSONObject jsonObject1 = array1.getJSONObject(i);

                if (jsonObject1.getInt("type") != 2) {
                    String inner = jsonObject1.getString("content");
                    jsonObject1 = new JSONObject(inner);
                    return jsonObject1.getString("textContent");
                }
            }
            content = "";
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Returns the content string of the first block of type 2 as the image URL; no such block, or
     * any parse failure, gives an empty string.
     */
    private String getImage(String content) {
        String imgUrl = "";
        try {
            JSONArray array = new JSONArray(content);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                if (jsonObject.getInt("type") == 2) {
                    return jsonObject.getString("content");
                }
            }
        } catch (Exception e) {
        }
        return imgUrl;
    }

    class ViewHolder {
        ImageView iv_img, iv_is_read, iv_play, tv_content_img;
        TextView tv_date_item, tv_content_body, tv_content_title, tv_process_title, tv_info;
        LinearLayout ll_pro_layout;

        public ViewHolder(View view) {
            iv_img = view.findViewById(R.id.iv_img);
            iv_is_read = view.findViewById(R.id.iv_is_read);
            iv_play = view.findViewById(R.id.iv_play);

            tv_content_img = view.findViewById(R.id.tv_content_img);
            tv_date_item = view.findViewById(R.id.tv_date_item);
            tv_content_body = view.findViewById(R.id.tv_content_body);
            tv_content_title = view.findViewById(R.id.tv_content_title);
            tv_process_title = view.findViewById(R.id.tv_process_title);
            tv_info = view.findViewById(R.id.tv_info);
            ll_pro_layout = view.findViewById(R.id.ll_pro_layout);
        }
    }
}
