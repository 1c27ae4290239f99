/*
 * Lists topic search results as rows, each with a cover, a name, a subject and grade line, and a
 * corner badge, backed by the list given to the constructor. Callers feed pages through addAll and
 * set the current keyword with setSearchText. getView uses that keyword to highlight matches in
 * the name. On click it opens the topic detail screen by id and then saves the keyword to search
 * history.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.utils.HistoryUtils;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.List;

import org.json.JSONObject;

public class SpecialListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchDataBean> mDatas;
    /**
     * Stays null until setSearchText is called; while it is null or empty, names are shown without
     * highlighting.
     */
    private String searchText;

    public SpecialListAdapter(Context context, List<SearchDataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * A flush of 1 clears the list before appending. On page 0, at most the first three results
     * are kept when more than three arrive. Example: page 0 with five results adds three, page 0
     * with three adds all three, and page 1 with five adds five. A null list still triggers the
     * refresh.
     */
    public void addAll(int page, int flush, List<SearchDataBean> list) {
        if (flush == 1)
            mDatas.clear();

        if (list != null) {
            if (page == 0 && list.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    mDatas.add(list.get(i));
                }
            } else {
                mDatas.addAll(list);
            }

        }

        notifyDataSetChanged();
    }

    /**
     * 输入关键字
     *
     * @param keyword
     */
    public void setSearchText(String keyword) {
        this.searchText = keyword;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SearchDataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_special_list, null);
            holder = new Holder();
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_info = view.findViewById(R.id.tv_info);
            holder.iv_img = view.findViewById(R.id.iv_img);
            holder.img_tag = view.findViewById(R.id.img_tag);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }

        SearchDataBean data = mDatas.get(position);
        // Loads the cover with the application context and a transparent placeholder, applying
        // CenterCrop and then GlideRoundTransform with 5.
        Glide.with(HappyLearnApplication.getAppContext()).load(data.getCoverUrl()).placeholder(R.color.transparent).transform(new BitmapTransformation[]{new CenterCrop(HappyLearnApplication.getAppContext()),new GlideRoundTransform(HappyLearnApplication.getAppContext(),5)}).into(holder.iv_img);
        holder.tv_content.setText(data.getName());
        holder.tv_info.setText(data.getSubjectName() + " | " + StringUtils.getGradeDeptString(data.getGradeDept()));

        /**
         * 设置关键字高亮
         */
        String name = holder.tv_content.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            String color = "<font color=\"#64A9FB\">" + searchText + "</font>";

            // Every occurrence is wrapped, and matching is case-sensitive. Example: with keyword
            // Math, the name Math Basics becomes <font color="#64A9FB">Math</font> Basics before
            // Html.fromHtml parses it.
            name = name.replace(searchText, color);
            holder.tv_content.setText(Html.fromHtml(name));
        }

        // Cleared first because convertView may still carry an earlier row's badge.
        holder.img_tag.setImageResource(0);
        // Tags are tried in the order free, hot, news. Invalid JSON, or a matched key that is
        // missing or not boolean, throws and is caught, leaving the badge cleared.
        if (!TextUtils.isEmpty(data.getTag())) {
            try {
                JSONObject object = new JSONObject(data.getTag());
                //根据标签显示限免、热门或最新图标
                if (data.getTag().contains("free") && object.getBoolean("free")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_xm);
                } else if (data.getTag().contains("hot") && object.getBoolean("hot")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_hot);
                } else if (data.getTag().contains("news") && object.getBoolean("news")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_new);
                }
            } catch (Exception e) {

            }
        }

        // 跳转到专题
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from mDatas at click time by the captured position. The keyword
                // saved afterwards is whatever searchText holds at that moment, passed with
                // DEFAULT_KEY and 8.
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("id", mDatas.get(position).getId());
                mContext.startActivity(intent);
                HistoryUtils.saveHistory(mContext, HistoryUtils.DEFAULT_KEY, searchText, 8);
            }
        });
        return view;
    }

    class Holder {
        private TextView tv_content;
        private TextView tv_info;
        private ImageView iv_img;
        private ImageView img_tag;
    }
}
