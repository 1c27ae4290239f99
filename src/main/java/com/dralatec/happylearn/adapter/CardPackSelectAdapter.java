/*
 * Lists vouchers as checkable rows where at most one row is checked at a time, and reports each
 * tapped row to the caller. The data list belongs to the caller and is changed in place by addAll.
 * The checked state is kept apart from the data, in a map keyed by position. getView adds unseen
 * positions to that map as unchecked. A tap runs checkItem, which clears every mark, sets one and
 * redraws, and only then notifies the Callback.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPackSelectAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so the caller sees the clears and appends that
     * addAll makes.
     */
    private List<VoucherTtfBean> mDatas;
    private Context mContext;
    private Callback callback;

    /**
     * Entries appear only for positions that getView has drawn or that were passed to checkItem.
     * addAll does not touch this map, so marks stay tied to positions across reloads.
     */
    private Map<Integer, Boolean> selecteds = new HashMap<>();

    public CardPackSelectAdapter(Context context, List<VoucherTtfBean> datas, Callback callback) {
        this.mContext = context;
        this.mDatas = datas;
        this.callback = callback;
    }

    /**
     * Page 1 replaces the contents and any other page appends. A null batch still triggers a
     * redraw, so page 1 with null empties the list.
     */
    public void addAll(int page, List<VoucherTtfBean> datas) {
        if (page == 1) {
            mDatas.clear();
        }

        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public VoucherTtfBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_pack_select, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final VoucherTtfBean info = mDatas.get(position);

        holder.cb_check.setVisibility(View.VISIBLE);
        holder.iv_state.setVisibility(View.GONE);

        Glide.with(HappyLearnApplication.getAppContext()).load(info.img_home)
                .placeholder(R.color.bg_D8D9D8)
                .crossFade()
                .into(holder.iv_img);

        String time = "--";
        if (info.time_end != null && !info.time_end.isEmpty()) {
            // Keeps only the text before the first space, so a date followed by a time shows just
            // the date. A value with no space is shown whole.
            time = info.time_end.split(" ")[0];
        }

        holder.tv_name.setText(info.goods_name);
        holder.tv_vdate.setText("有效期至：" + time);

        holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_323332));

        // An unseen position is recorded as false here so that the reset loop in checkItem covers
        // it later.
        if (selecteds.containsKey(position)) {
            holder.cb_check.setChecked(selecteds.get(position));
        } else {
            selecteds.put(position, false);
            holder.cb_check.setChecked(false);
        }

        // The listener is rebound on every bind because a recycled view still carries the previous
        // row's listener. This one captures the current position and voucher.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkItem runs first, so the single mark is already set when the callback fires.
                checkItem(position);
                callback.selected(position, info);
            }
        });

        return convertView;
    }

    class Holder {
        CheckBox cb_check;
        ImageView iv_state, iv_img;
        TextView tv_name, tv_vdate;

        public Holder(View view) {
            cb_check = view.findViewById(R.id.cb_check);
            iv_state = view.findViewById(R.id.iv_state);
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_vdate = view.findViewById(R.id.tv_vdate);
        }
    }

    /**
     * Resets every recorded key to false, then marks index; -1 clears the selection without
     * marking anything. For example, {0:true, 1:false} with checkItem(3) becomes {0:false,
     * 1:false, 3:true}.
     */
    public void checkItem(int index) {
        for (Integer key : selecteds.keySet()) {
            selecteds.put(key, false);
        }

        if (index != -1) {
            selecteds.put(index, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped position and the voucher shown there.
     */
    public interface Callback {
        void selected(int position, VoucherTtfBean info);
    }
}
