/*
 * Shows task search results as item_mission_list rows, highlighting the current search text in
 * each title and opening TaskActivity when a row is tapped. Results arrive in pages through
 * addAll, with type 0 capped at three rows, and setSearchText supplies the highlight term and
 * redraws. getView picks a type icon, a tag badge and a lock badge from the bean's string flags
 * and colors the title by subject. After layout it gives the title a weight so a long title stops
 * pushing the row's other content out. Each tap also saves the search text to history.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.utils.HistoryUtils;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class MissionListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchDataBean> mDatas;
    /**
     * Term to highlight and to store in history. While it is empty, rows skip the highlight and
     * hide both badges.
     */
    private String searchText;

    public MissionListAdapter(Context context, List<SearchDataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Page 1 replaces the list and later pages append. For type 0, only the first three items are
     * kept when more arrive, so 5 results give 3 rows, while 3 or fewer are added whole. Other
     * types add every item.
     */
    public void addAll(int type, int page, List<SearchDataBean> datas) {
        if (page == 1) {
            mDatas.clear();
        }
        if (datas != null) {
            if (type==0&&datas.size()>3) {
                for (int i = 0; i < 3; i++) {
                    mDatas.add(datas.get(i));
                }
            } else {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void setSearchText(String text) {
        searchText = text;
        notifyDataSetChanged();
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mission_list, null);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_info = convertView.findViewById(R.id.tv_info);
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.iv_vip = convertView.findViewById(R.id.iv_vip);
            holder.img_tag = convertView.findViewById(R.id.img_tag);
            holder.ll_layout=convertView.findViewById(R.id.ll_layout);
            holder.ll_layout_2=convertView.findViewById(R.id.ll_layout_2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        SearchDataBean bean = mDatas.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean by position at click time rather than using the bound bean, so
                // the intent reflects the list as it is when tapped.
                Intent intent = new Intent(mContext, TaskActivity.class);
                intent.putExtra("id", mDatas.get(position).getPeriodId());
                intent.putExtra("task_id", mDatas.get(position).getId());
                mContext.startActivity(intent);
                // The current searchText is passed on every tap, whether or not it is empty, under
                // HistoryUtils.DEFAULT_KEY with 8 as given.
                HistoryUtils.saveHistory(mContext,HistoryUtils.DEFAULT_KEY,searchText,8);
            }
        });
        // taskType "2" takes priority over specificType. Only tasks of another type check
        // specificType "1" to choose the second icon, and all remaining cases fall back to
        // ic_tm_rw.
        if ("2".equals(bean.getTaskType())) {
            holder.iv_img.setImageResource(R.mipmap.ic_tm_wd);
        } else {
            if ("1".equals(bean.getSpecificType())) {
                holder.iv_img.setImageResource(R.mipmap.ic_tm_sp);
            } else {
                holder.iv_img.setImageResource(R.mipmap.ic_tm_rw);
            }
        }

        int pic = 0;
        boolean mianfei=false;
        // Exemption "1" sets the member badge and marks the task as mianfei, which later
        // suppresses the VIP badge.
        if ("1".equals(bean.getExemption())) {
            pic = R.mipmap.ic_xm_hy;
            mianfei=true;
        } else {
            pic = 0;
            mianfei=false;
        }
        // The tag is a JSON object of boolean flags, and the first true flag in the order free,
        // hot, news wins; for example, {"hot":true,"news":true} shows the hot badge. The contains
        // check keeps getBoolean from throwing on a missing key. Any parse or type error is
        // swallowed, leaving the badge set by the exemption check.
        if (!TextUtils.isEmpty(bean.getTag())) {
            try {
                JSONObject obj = new JSONObject(bean.getTag());
                if (bean.getTag().contains("free") && obj.getBoolean("free")) {
                    pic = R.mipmap.ic_xm_hy;
                    mianfei=true;
                } else if (bean.getTag().contains("hot") && obj.getBoolean("hot")) {
                    pic = R.mipmap.ic_bq_hot_2;
                } else if (bean.getTag().contains("news") && obj.getBoolean("news")) {
                    pic = R.mipmap.ic_bq_new_2;
                }
            } catch (Exception e) {
            }
        }

        holder.tv_content.setText(bean.getName());
        String temp = bean.getPeriodName() + " | " + bean.getLessonName() + " | " + bean.getSubjectName() +
                " | " + StringUtils.getGradeDeptString(bean.getGradeDept());
        holder.tv_info.setText(temp);

        // The subject colour may come with or without a leading '#'. It is stripped and re-added,
        // so "#FF8800" and "FF8800" both parse. With no colour, 323332 is used.
        String color = "323332";
        if (!TextUtils.isEmpty(bean.getSubjectFontColour())) {
            color = bean.getSubjectFontColour().replaceAll("#", "");
        }
        holder.tv_content.setTextColor(Color.parseColor("#" + color));
        holder.iv_img.setBackgroundColor(Color.parseColor("#" + color));

        // Reads back the plain title just set, so the highlight spans line up with exactly the
        // displayed text.
        String txt = holder.tv_content.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            SpannableString spanSt = new SpannableString(txt);
            //设置需要高亮处理的文字的颜色
            repall(spanSt, txt, searchText);
            // The badge is hidden first, so a recycled row never keeps an old badge when no rule
            // below matches.
            holder.iv_vip.setVisibility(View.GONE);
            // For lock states "0" and "4", state "0" that is not mianfei and has nativeTaskLock
            // other than "0" gets the VIP badge. Otherwise the share-unlock badge shows when
            // shareToUnlock is "1" and nativeTaskLock is "1". For any other state, shareToUnlock
            // "1" gives the share-unlock badge; failing that, the VIP badge shows unless the task
            // is mianfei or the state is "5".
            if("0".equals(bean.getTaskIsLock()) || "4".equals(bean.getTaskIsLock())){

                if("0".equals(bean.getTaskIsLock()) &&   !mianfei  && !"0".equals(bean.getNativeTaskLock()) ){
                   holder.iv_vip.setVisibility(View.VISIBLE);
                   holder.iv_vip.setImageResource(R.mipmap.vip_icons);
                } else if("1".equals(bean.getShareToUnlock()) && !"3".equals(bean.getTaskIsLock()) && "1".equals(bean.getNativeTaskLock())) {
                    holder.iv_vip.setVisibility(View.VISIBLE);
                    holder.iv_vip.setImageResource(R.mipmap.ic_can_share_unlock);
                }
            }else{
                if("1".equals(bean.getShareToUnlock())) {
                   holder.iv_vip.setVisibility(View.VISIBLE);
                    holder.iv_vip.setImageResource(R.mipmap.ic_can_share_unlock);
                } else if(!mianfei && !"5".equals(bean.getTaskIsLock())){
                    holder.iv_vip.setVisibility(View.VISIBLE);
                    holder.iv_vip.setImageResource(R.mipmap.vip_icons);
                }
            }

            // Params are reset to plain wrap_content on every bind because a recycled row may
            // still carry the weight 1 set during an earlier layout.
            holder.tv_content.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.img_tag.setImageResource(pic);
            holder.tv_content.setText(spanSt);

            // 布局完成后检查标题宽度，过长时改用权重避免挤出右侧内容
           final Holder holdertemp=holder;
            // UNSPECIFIED specs measure the views at their natural, unconstrained widths, which
            // the layout listener then compares with the row width.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.ll_layout_2.measure(w, h);
            holder.tv_content.measure(w, h);

            // The listener removes itself on its first call, so it runs once per bind, after the
            // row is laid out and ll_layout has a real measured width.
            holder.ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holdertemp.ll_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = holdertemp.ll_layout.getMeasuredWidth();
                    int w_content = holdertemp.ll_layout_2.getMeasuredWidth();
                    int w_right = holdertemp.tv_content.getMeasuredWidth();
                    // 如果左边和右边的内容超出一行了
                    if (w_content + w_right >= width) {
                        // 标题 weight=1，占满剩余宽度
                        if (w_right >= width - w_content) {
                            // When the natural widths of ll_layout_2 and the title together reach
                            // the row width, the title gets weight 1 so it takes only the
                            // remaining space. For example, with a row of 600, ll_layout_2 at 200
                            // and a title of 450, the total of 650 reaches 600, so the weight
                            // applies.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            holdertemp.tv_content.setLayoutParams(layoutParams);
                        }
                    }
                }
            });
        } else {
            // With no search term, no badge or tag shows and the title keeps wrap_content, undoing
            // anything a search-mode bind set on a recycled row.
            holder.iv_vip.setVisibility(View.GONE);
            holder.img_tag.setImageResource(0);
            holder.tv_content.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        return convertView;
    }

    /**
     * Colors every occurrence of replaceString in sourceString, overlapping ones included. Traced
     * with "abab" and "ab": the last index is 2, the search from -1 finds 0, the search from 1
     * finds 2, then start becomes 3 and the loop ends. If the term is absent, lastIndexOf is -1,
     * one search returns -1, and start moves to 0, which ends the loop.
     */
    private void repall(SpannableString spanSt, String sourceString, String replaceString) {
        int start = -1;
        while (start <= sourceString.lastIndexOf(replaceString)) {
            start = sourceString.indexOf(replaceString, start);
            if (start != -1) {
                spanSt.setSpan(new ForegroundColorSpan(Color.parseColor("#64A9FB")), start, start + replaceString
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start++;
        }
    }


    /**
     * Caches views looked up once per inflated row. ll_layout is the row whose width bounds the
     * title, and ll_layout_2 is the part whose width is added to the title's.
     */
    class Holder {
        ImageView iv_img, iv_vip, img_tag;
        TextView tv_content;
        TextView tv_info;
        LinearLayout ll_layout,ll_layout_2;
    }

}
