/*
 * Shows membership options as a single-choice list in a RecyclerView. checkMaps records, per
 * position, whether that option is selected; setData resets it with position 0 selected. A tap
 * clears every entry, marks the tapped position, passes its entity to ClickItemListener and
 * redraws every row. Each row shows the option's name and recommend badge, plus one of two price
 * blocks: a discounted block with the saving, the per-day cost and the full price, or a plain
 * block with the period and the per-day cost. Per-day figures assume 31 days per month.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.MemberOptionEntity;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选项列表适配器
 */

public class VipOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "VipOptionsAdapter";
    /**
     * The adapter owns this list. setData copies the given entries into it, so later changes to
     * the caller's list do not show here.
     */
    private List<MemberOptionEntity> mDatas = new ArrayList<>();
    private Context mContext;
    private ClickItemListener clickItemListener;
    /**
     * Maps a position to whether it is selected. A position gains a false entry the first time it
     * is bound.
     */
    private Map<Integer, Boolean> checkMaps = new HashMap<>();

    public VipOptionsAdapter(Context context, ClickItemListener listener) {
        mContext = context;
        this.clickItemListener = listener;
    }


    /**
     * Position 0 is marked selected even when the list is empty. In that case no row is bound, so
     * the entry has no visible effect.
     */
    public void setData(List<MemberOptionEntity> list) {
        checkMaps.clear();
        mDatas.clear();
        mDatas.addAll(list);
        checkMaps.put(0, true);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_option, parent, false);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Adding a false entry first means the get below never returns null, so unboxing it cannot
        // fail.
        if (!checkMaps.containsKey(position)) {
            checkMaps.put(position, false);
        }
        if (checkMaps.get(position)) {
            ((ListHolder) holder).mContainerLl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_option_selected));
        } else {
            ((ListHolder) holder).mContainerLl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_option));
        }

        final MemberOptionEntity optionEntity = mDatas.get(position);
        ListHolder listHolder = (ListHolder) holder;
        listHolder.nameTv.setText(optionEntity.getName());

        // A value of 1 shows the badge and 2 hides it. Any other value leaves whatever visibility
        // the recycled view already had.
        if (optionEntity.getRecommend() == 1) {
            listHolder.mRecommendIv.setVisibility(View.VISIBLE);
        }
        if (optionEntity.getRecommend() == 2) {
            listHolder.mRecommendIv.setVisibility(View.GONE);
        }

        String price = StringUtils.formatPoint(optionEntity.getPrice(), "#0");
        double discountPrice = StringUtils.parseDouble(optionEntity.getDiscountPrice());

        double expirationDiscountPrice = StringUtils.parseDouble(optionEntity.getAndroidExpirationDiscountPrice());
        int diffDays = StringUtils.parseInt(optionEntity.getDiffDays());

        //判断是否显示过期折扣价
        if(diffDays>0 && diffDays<=15 && expirationDiscountPrice>0){
            discountPrice = expirationDiscountPrice;
        }

        // A positive discount selects the discounted block. For example, with price 120, discount
        // 88 and period 3, the saving is 32 and the per-day cost is 88/3/31, about 0.946, before
        // formatting.
        if (discountPrice > 0) {
            listHolder.mDiscountFeeLl.setVisibility(View.VISIBLE);
            listHolder.mMonthFeeTv.setVisibility(View.GONE);
            listHolder.mTotalFeeTv.setVisibility(View.VISIBLE);
            String savePrice = StringUtils.formatPoint(optionEntity.getPrice()-discountPrice,"0");
            String everyDay = StringUtils.formatPoint(discountPrice/optionEntity.getPeriod()/31);

            Spanned saveMonetHtmlText = Html.fromHtml("省<font color=#FB9538>" + savePrice + "</font>元！" +
                    " 每天<font color=#FB9538>" + everyDay + "</font>元");
            listHolder.mSaveMonetTv.setText(saveMonetHtmlText);
            // 划掉的值
            listHolder.mTotalFeeTv.setText("¥" + price);
            String discountFee = StringUtils.formatPoint(discountPrice, "#0");
            listHolder.mPayFeeTv.setText(discountFee);

        } else {
            listHolder.mDiscountFeeLl.setVisibility(View.GONE);
            listHolder.mMonthFeeTv.setVisibility(View.VISIBLE);
            listHolder.mTotalFeeTv.setVisibility(View.GONE);
            //折扣价为0或者小于0时
            String monthFee = StringUtils.formatPoint(optionEntity.getPrice()/optionEntity.getPeriod()/31);
            Spanned monthFeeHtmlText = Html.fromHtml("<font color=#FB9538>" + optionEntity.getPeriod() + "</font>个月，每天<font color=#FB9538>" + monthFee + "</font>元");
            listHolder.mMonthFeeTv.setText(monthFeeHtmlText);
            listHolder.mPayFeeTv.setText(price);
        }

        // The listener captures the position and optionEntity from this bind, so a tap always
        // refers to the row as it was last bound.
        listHolder.mContainerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only keys already present are cleared. Positions never bound have no entry and
                // are added as false when they are first bound.
                for (Integer index : checkMaps.keySet()) {
                    checkMaps.put(index, false);
                }
                checkMaps.put(position, true);
                if (null != clickItemListener) {
                    clickItemListener.selectPosition(optionEntity);
                }
                // All rows are redrawn so the previously selected row loses its highlighted
                // background.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The callback receives the selected entity, not its position.
     */
    public interface ClickItemListener {
        void selectPosition(MemberOptionEntity entity);
    }

    class ListHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        ImageView mRecommendIv;
        TextView mMonthFeeTv;
        TextView mSaveMonetTv;
        TextView mPayFeeTv;
        TextView mTotalFeeTv;
        LinearLayout mDiscountFeeLl;
        LinearLayout mContainerLl;

        public ListHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_option_name);
            mRecommendIv = itemView.findViewById(R.id.iv_is_recommend);
            mMonthFeeTv = itemView.findViewById(R.id.tv_month_fee);
            mSaveMonetTv = itemView.findViewById(R.id.tv_save_money);
            mPayFeeTv = itemView.findViewById(R.id.tv_pay_fee);
            mTotalFeeTv = itemView.findViewById(R.id.tv_total_fee);
            mDiscountFeeLl = itemView.findViewById(R.id.ll_discount_fee);
            mContainerLl = itemView.findViewById(R.id.ll_container);
        }
    }
}
