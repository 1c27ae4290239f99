/*
 * Binds purchased lessons into RecyclerView rows through BaseRecyAdapter's holder helpers: lesson
 * name, expiry text, title colour, cover image and an optional badge. The expiry state comes from
 * comparing the stored timestamp with the current clock. The badge comes from a JSON tag string.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.BuyTaskBean;
import com.dralatec.happylearn.view.drecyclerview.BaseRecyAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BuyTaskAdapter extends BaseRecyAdapter {
    private static final String TAG = "BuyTaskAdapter";

    private List<BuyTaskBean> mTaskList;
    /**
     * One Date and one formatter are created in the constructor and reused for every bind rather
     * than allocated per row.
     */
    private SimpleDateFormat simpleDateFormat;
    private Date date;

    public BuyTaskAdapter(Context mContext, int res, List<BuyTaskBean> lists) {
        super(mContext, res);
        this.mTaskList = lists;
        date = new Date();
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        BuyTaskBean buyTaskBean = mTaskList.get(position);

        holder.setText(R.id.tv_topic_name, buyTaskBean.getLessonName());

        // validUntil is treated as epoch milliseconds, both for the Date and for the comparison
        // with System.currentTimeMillis().
        long validUntil = buyTaskBean.getValidUntil();

        if (validUntil + "" == null || (validUntil + "").length() <= 0) {
            holder.setText(R.id.tv_end_time, "永久有效");
        } else {
            date.setTime(validUntil);

            // Before expiry the title takes the item's own font colour, or "#65A9FC" when none is
            // set. At or after expiry the title turns "#CCCCCC" and the date reads as already
            // expired.
            if (System.currentTimeMillis() < validUntil) {
                holder.setText(R.id.tv_end_time, simpleDateFormat.format(date) + "到期");

                if (buyTaskBean.getFontColor() != null && buyTaskBean.getFontColor().length() > 0) {
                    holder.setTextColor(R.id.tv_topic_name, Color.parseColor(buyTaskBean.getFontColor()));
                } else {
                    holder.setTextColor(R.id.tv_topic_name, Color.parseColor("#65A9FC"));
                }

            } else {
                //已过期
                holder.setText(R.id.tv_end_time, simpleDateFormat.format(date) + "已到期");

                holder.setTextColor(R.id.tv_topic_name, Color.parseColor("#CCCCCC"));
            }
        }

        holder.GlideImageFour(R.id.iv_img, buyTaskBean.getAppCoverURL());

        ImageView imageView = (ImageView) holder.getView(R.id.img_tag);
        // The badge is cleared first, so a row with no matching tag shows none.
        imageView.setImageResource(0);

        if (!TextUtils.isEmpty(buyTaskBean.getTag())) {

            try {
                JSONObject jsonObject = new JSONObject(buyTaskBean.getTag());

                // The checks run in the order free, hot, news, so a tag with both "free" and "hot"
                // true shows only the free badge. The substring test skips getBoolean for keys
                // absent from the text. Any JSON error is swallowed and leaves the badge empty.
                if (buyTaskBean.getTag().contains("free") && jsonObject.getBoolean("free")) {
                    imageView.setImageResource(R.mipmap.ic_bq_xm);
                } else if (buyTaskBean.getTag().contains("hot") && jsonObject.getBoolean("hot")) {
                    imageView.setImageResource(R.mipmap.ic_bq_hot);
                } else if (buyTaskBean.getTag().contains("news") && jsonObject.getBoolean("news")) {
                    imageView.setImageResource(R.mipmap.ic_bq_new);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTaskList.size();
    }

    @Override
    public boolean setRecyclable() {
        //保存视图，防止itemHolder变动
        return false;
    }
}
