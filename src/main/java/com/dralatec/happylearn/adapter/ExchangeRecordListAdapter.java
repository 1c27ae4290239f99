/*
 * Feeds an AdapterView with order rows held in a list the caller passes in. addAll loads pages
 * into that list, and getView fills a recycled row with the order's image, goods name, score and
 * creation date. Tapping a row puts the order id under the key "id" in a Bundle and opens
 * OrderDetailsActivity through AppUtils.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.mall.OrderDetailsActivity;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;

import java.util.List;

/**
 * 兑换记录列表，点击一行按订单 id 打开订单详情。
 */
public class ExchangeRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderInfo> mDatas;

    public ExchangeRecordListAdapter(Context context, List<OrderInfo> mDatas) {
        this.mContext = context;
        // The caller's list itself is kept, and addAll later clears and fills it, so it must be
        // mutable and not null.
        this.mDatas = mDatas;
    }

    /**
     * 第 1 页替换列表，之后的页追加。
     */
    public void addAll(int page, List<OrderInfo> mDatas) {
        // Page 1 starts a fresh load: page 1 with 10 items leaves 10 rows, then page 2 with 10
        // more leaves 20; a null list on page 1 still empties the rows and refreshes.
        if (page == 1) {
            this.mDatas.clear();
        }
        if (mDatas != null) {
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when none is passed in for reuse; the ViewHolder kept as its
            // tag saves repeated findViewById calls on recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderInfo info = mDatas.get(position);
        Glide.with(mContext)
                .load(info.getImgHome())
                .placeholder(R.color.bg_D8D9D8)
                .crossFade()
                .into(holder.iv_img);
        holder.tv_name.setText(info.getGoodsName());
        holder.tv_count.setText(info.getScore() + "逆袭豆");
        holder.tv_date.setText(DateUtils.simpleDate(info.getCreateAt(), ""));

        // The listener is set again on every bind, so a recycled row opens the order it now shows
        // and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getOrderId());
                AppUtils.forwardStartActivity(mContext, OrderDetailsActivity.class, bundle, false);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name, tv_count, tv_date;

        public ViewHolder(View view) {
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
