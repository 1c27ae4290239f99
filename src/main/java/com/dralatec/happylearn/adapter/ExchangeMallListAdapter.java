/*
 * Shows exchange-mall goods as a grid-style list, each item with its image, name, score and a
 * struck-through price, and opens the goods details screen on tap. The list passed to the
 * constructor is kept without copying, and addAll changes it as pages arrive, so the caller's list
 * changes too. Row views are reused through ViewHolder tags, and each bind sets every shown field
 * and the click listener for the current item.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.mall.GoodsDetailsActivity;
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.List;

public class ExchangeMallListAdapter extends ListAsGridBaseAdapter {

    private List<ExchangeInfo> mDatas;
    private Context mContext;

    public ExchangeMallListAdapter(Context context, List<ExchangeInfo> mDatas) {
        super(context);
        this.mContext = context;
        this.mDatas = mDatas;
    }

    /**
     * Page 1 clears the list before adding, so a refresh replaces the items while later pages
     * append; a null page list only triggers a redraw.
     */
    public void addAll(int page, List<ExchangeInfo> mDatas) {
        if (page == 1) {
            this.mDatas.clear();
        }
        if (mDatas != null) {
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public ExchangeInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_mall, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder = new ViewHolder(convertView);
        // The listener below captures this item, so a tap opens the item bound at this moment;
        // each bind replaces the listener on the reused row.
        final ExchangeInfo info = mDatas.get(position);
        // Images load through the application context, and the bg_D8D9D8 colour shows until the
        // image arrives.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(info.getImgHome())
                .placeholder(R.color.bg_D8D9D8)
                .crossFade()
                .into(viewHolder.iv_img);
        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_count.setText(info.getScore()+"");
        // A result of 0 hides the price; any other value is shown as "¥" followed by that number.
        int result = StringUtils.hasEmptyZero(info.getVolumes());
        if (result == 0) {
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_price.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_price.setText("¥" + result);
        // The strike-through flag is added to the paint's existing flag set.
        viewHolder.tv_price.setPaintFlags(viewHolder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The details screen receives the id as a string and the name as its title.
                bundle.putString("id", info.getId() + "");
                bundle.putString("title", info.getName());
                AppUtils.forwardStartActivity(mContext, GoodsDetailsActivity.class, bundle, false);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name;
        TextView tv_count;
        TextView tv_price;

        /**
         * Looks up the four row views once, each time a holder is built.
         */
        public ViewHolder(View view) {
            this.iv_img = view.findViewById(R.id.iv_img);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_count = view.findViewById(R.id.tv_count);
            this.tv_price = view.findViewById(R.id.tv_price);
        }
    }
}
