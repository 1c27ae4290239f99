/*
 * Lists coupon-style cards in a ListView, rendering each by its own card type and by one list-wide
 * state set through setType. getView resets the row's reused views, fills the image, name and
 * expiry date, and picks the label text for the card type. It then styles the name, label and
 * stamp for the list state. A click on the label hands the card's order id and experience period
 * to the Callback given to the constructor.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.CardInfo;
import com.dralatec.happylearn.utils.DateUtils;

import java.util.List;

public class CardPackListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CardInfo> mDatas;
    /**
     * The list state: 1 renders cards as usable, 2 as used and 3 as expired. The label text also
     * treats any value other than 1 or 2 as expired. setType does not refresh the list.
     */
    private int type = 1;
    private Callback callback;

    public CardPackListAdapter(Context mContext, List<CardInfo> mDatas, Callback callback) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.callback = callback;
    }

    /**
     * Mode 1 replaces the rows and other modes append, in place, to the list the constructor
     * received. A null list only triggers a refresh.
     */
    public void addAll(int mode, List<CardInfo> mDatas) {
        if (mode == 1) {
            this.mDatas.clear();
        }
        if (mDatas != null) {
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CardInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_pack, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        CardInfo cardInfo = mDatas.get(position);

        // Uses the application context, so the image load follows the application's lifecycle
        // rather than the adapter's Context. The placeholder colour shows until the image arrives.
        Glide.with(HappyLearnApplication.getAppContext()).load(cardInfo.getImgHome()).placeholder(R.color.bg_D8D9D8).crossFade().into(mHolder.iv_img);

        mHolder.tv_name.setText(cardInfo.getGoodsName());
        mHolder.tv_vdate.setText("有效期至" + DateUtils.simpleDate(cardInfo.getEndAt(), "yyyy-MM-dd"));
        // These defaults are restored on every bind because rows are recycled and the later
        // branches change only some of them.
        mHolder.tv_type.setEnabled(false);
        mHolder.iv_state.setVisibility(View.GONE);
        mHolder.tv_type.setGravity(Gravity.LEFT);
        mHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.color_989998));
        switch (cardInfo.getType()) {
            case 1:
                // Builds the allowed-category text from the two flags. With both flags "1" it
                // reads "限品类：购买专题、开通会员", and with neither it is just "限品类：".
                String tipStr = "";
                if ("1".equals(cardInfo.getForLesson())) {
                    tipStr += "购买专题";
                }
                if ("1".equals(cardInfo.getForVip())) {
                    tipStr += (TextUtils.isEmpty(tipStr) ? "开通会员" : "、开通会员");
                }
                mHolder.tv_type.setText("限品类：" + tipStr);
                break;
            case 2:
                mHolder.tv_type.setGravity(Gravity.CENTER);
                // Card type 2 carries an action label whose text follows the list state: "立即使用"
                // for 1, "已使用" for 2 and "已过期" otherwise.
                switch (type) {
                    case 1:
                        mHolder.tv_type.setText("立即使用");
                        mHolder.tv_type.setTextColor(mContext.getResources().getColor(R.color.blue_search_color));
                        break;
                    case 2:
                        mHolder.tv_type.setText("已使用");
                        break;
                    default:
                        mHolder.tv_type.setText("已过期");
                        break;
                }
                break;
            case 3:
                mHolder.tv_type.setText("限品类：VIP视频");
                break;
        }

        // The label is enabled only for card type 2 in state 1. A disabled view does not deliver
        // clicks, so the listener set below reaches useCard only from those rows.
        if (type == 1) {
            mHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_black));
            if (cardInfo.getType() == 2) {
                mHolder.tv_type.setEnabled(true);
            }
        }

        // States 2 and 3 grey the name and show the matching used or expired stamp.
        if (type == 2) {
            mHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.share_text_color));
            mHolder.iv_state.setVisibility(View.VISIBLE);
            mHolder.iv_state.setImageResource(R.mipmap.ic_kq_ysy);
        } else if (type == 3) {
            mHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.share_text_color));
            mHolder.iv_state.setVisibility(View.VISIBLE);
            mHolder.iv_state.setImageResource(R.mipmap.ic_kq_ygq);
        }
        mHolder.tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.useCard(cardInfo.getOrderId(), cardInfo.getExperiencePeriod());
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_state;
        ImageView iv_img;
        TextView tv_name;
        TextView tv_vdate;
        TextView tv_type;

        public ViewHolder(View view) {
            iv_state = view.findViewById(R.id.iv_state);
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_vdate = view.findViewById(R.id.tv_vdate);
            tv_type = view.findViewById(R.id.tv_type);
        }
    }

    public interface Callback {
        void useCard(String orderId, String period);
    }
}
