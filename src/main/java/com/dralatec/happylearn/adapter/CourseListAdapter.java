/*
 * Shows search results as rows with a round cover, the name, a lesson/subject/grade line and a tag
 * icon. Every literal occurrence of the current search text in the name is highlighted. addAll can
 * cap a batch at its first three items for a short preview. A tap opens TaskActivity for the
 * result's period and first task, then saves the search text to history with HistoryUtils.
 * setSearchText does not redraw, so it takes effect on the next bind.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.utils.HistoryUtils;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.homeWidget.GlideCircleTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CourseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchDataBean> mDatas;
    private String searchText;

    public CourseListAdapter(Context context, List<SearchDataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    //    isAll:是否加载全部数据，0默认只显示三条，1显示全部
    public void addAll(final int isAll, int refresh, List<SearchDataBean> datas) {
        if (refresh == 1) {
            mDatas.clear();
        }

        if (datas != null) {

            //非全部模式且超过三条时只取前三条
            if (isAll == 0 && datas.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    mDatas.add(datas.get(i));
                }
            } else {
                mDatas.addAll(datas);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Also passed to HistoryUtils.saveHistory when a row is tapped.
     */
    public void setSearchText(String text) {
        this.searchText = text;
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
    public View getView( final int position,  View convertView,  ViewGroup parent) {
        View view;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, null);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_info = view.findViewById(R.id.tv_info);
            holder.iv_img = view.findViewById(R.id.iv_img);
            holder.img_tag = view.findViewById(R.id.img_tag);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }

        SearchDataBean bean = mDatas.get(position);

        // Crops the cover to the centre and then makes it circular. DiskCacheStrategy.SOURCE keeps
        // the downloaded original in the disk cache.
        Glide.with(mContext).load(bean.getCoverUrl())
                .transform(new CenterCrop(mContext), new GlideCircleTransform(mContext))
                .diskCacheStrategy( DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(holder.iv_img);

        holder.tv_content.setText(bean.getName());
        holder.tv_info.setText(bean.getLessonName() + " | " + bean.getSubjectName() + " | " + StringUtils.getGradeDeptString(bean.getGradeDept()));
        // Reads back the plain name just set, so the highlighting below starts from unformatted
        // text.
        String content = holder.tv_content.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            // Pattern.quote matches the search text literally, and Matcher.quoteReplacement keeps
            // "$" or "\" in it from being read as group references. Matching is case-sensitive.
            // For example, name "math basics" with search "math" becomes "<font
            // color=\"#64A9FB\">math</font> basics". The whole name is then parsed by
            // Html.fromHtml.
            String heightStr = "<font color=\"#64A9FB\">" + searchText + "</font>";
            // 搜索词按字面匹配，避免被当作正则表达式
            content = content.replaceAll(Pattern.quote(searchText), Matcher.quoteReplacement(heightStr));
            holder.tv_content.setText(Html.fromHtml(content));
        }

        // Cleared first so that a recycled row keeps no old icon. Tags are checked in the order
        // free, hot, news, using the smaller "_3" images, and errors leave no icon.
        holder.img_tag.setImageResource(0);
        if (!TextUtils.isEmpty(bean.getTag())) {
            try {
                JSONObject json = new JSONObject(bean.getTag());
                if (bean.getTag().contains("free") && json.getBoolean("free")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_xm_3);
                } else if (bean.getTag().contains("hot") && json.getBoolean("hot")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_hot_3);
                } else if (bean.getTag().contains("news") && json.getBoolean("news")) {
                    holder.img_tag.setImageResource(R.mipmap.ic_bq_new_3);
                }
            } catch (Exception e) {
            }
        }

        view.setOnClickListener(new View.OnClickListener() {//点击列表详情进入
            @Override
            public void onClick(View v) {
                // The ids are read from the list at click time by position and converted to
                // strings for the intent extras.
                String period_id = String.valueOf(mDatas.get(position).getId());
                String task_id = String.valueOf(mDatas.get(position).getFirstTaskId());
                Intent intent = new Intent(mContext, TaskActivity.class);
                intent.putExtra("id", period_id);
                intent.putExtra("task_id", task_id);
                mContext.startActivity(intent);

                //保存搜索历史
                HistoryUtils.saveHistory(mContext, HistoryUtils.DEFAULT_KEY,searchText, 8);
            }
        });
        return view;
    }

    /**
     * The fields are filled in getView when a row is first inflated, not in a constructor.
     */
    class Holder {
        ImageView iv_img, img_tag;
        TextView tv_content, tv_info;
    }
}
