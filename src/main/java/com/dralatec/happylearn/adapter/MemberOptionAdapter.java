/*
 * Shows membership plan options in a list. Each row shows the plan name, a recommended badge when
 * flagged, a coloured "months, per-month price" line and the total price to two decimals. The base
 * adapter creates one ItemViewHolder per row through onCreateHolder and calls bind with each
 * entity and its position. A tap on a row goes to the adapter's item listener with the row's data
 * position.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.MemberOptionEntity;
import com.dralatec.happylearn.view.drecyclerview.DBaseRecyclerViewAdapter;
import com.dralatec.happylearn.view.drecyclerview.DBaseRecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class MemberOptionAdapter extends DBaseRecyclerViewAdapter<MemberOptionEntity> {
    private static final String TAG = "MemberOptionAdapter";
    /**
     * Same list object that is handed to the base adapter; it is stored here as well.
     */
    private List<MemberOptionEntity> options;
    private Context context;

    public MemberOptionAdapter(List<MemberOptionEntity> list, Context context) {
        super(list, context);
        options = list;
        this.context = context;
    }

    @Override
    protected DBaseRecyclerViewHolder onCreateHolder(ViewGroup parent, int type) {
        return new ItemViewHolder(parent, R.layout.item_member_option, this);
    }

    class ItemViewHolder extends DBaseRecyclerViewHolder<MemberOptionEntity> implements
            View.OnClickListener {
        private TextView optionNameView;
        private TextView recommendView;
        private TextView monthFeeView;
        private TextView totalFeeView;
        /**
         * Captured from the freshly inflated row before any binding, so rows other than the first
         * can get the layout's own background back after a recycled holder was used for position
         * 0.
         */
        private Drawable defaultBackground;

        public ItemViewHolder(ViewGroup parent, @LayoutRes int resId, DBaseRecyclerViewAdapter adapter) {
            super(parent, resId, adapter);
            optionNameView = findView(R.id.tv_option_name);
            recommendView = findView(R.id.tv_is_recommend);
            monthFeeView = findView(R.id.tv_month_fee);
            totalFeeView = findView(R.id.tv_total_fee);
            defaultBackground = itemView.getBackground();

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(MemberOptionEntity res, int position) {
            // Holders are reused, so both branches set the background: position 0 gets the divider
            // colour, and every other position is reset to the original drawable.
            if (position == 0) {
                itemView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.divider_line)));
            } else {
                itemView.setBackgroundDrawable(defaultBackground);
            }

            optionNameView.setText(res.getName());

            // A recommend value of 1 shows the badge and 2 hides it; any other value leaves
            // whatever visibility the recycled view already had.
            if (res.getRecommend() == 1) {
                recommendView.setVisibility(View.VISIBLE);
            }

            if (res.getRecommend() == 2) {
                recommendView.setVisibility(View.GONE);
            }

            // The per-month figure is price divided by period, for example price 360 and period 12
            // give 30, which the "0.00" pattern turns into "30.00".
            double monthFee = res.getPrice() / res.getPeriod();
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String format = decimalFormat.format(monthFee);
            Log.i(TAG, "setData: price per month===" + format);
            // For period 12 and 30.00 per month this builds "12个月，每月30.00元".
            String feeInfo = res.getPeriod() + "个月，每月" + format + "元";
            SpannableString ss = new SpannableString(feeInfo);
            // The first span colours from index 0 up to "个", which is the month count "12". The
            // second starts two characters after "每" to skip "每月" and ends before "元". In
            // "12个月，每月30.00元" that is indices 7 to 12, which is "30.00".
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_yellow)), 0, feeInfo.indexOf("个"), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_yellow)), feeInfo.indexOf("每") + 2, feeInfo
                    .indexOf("元"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            monthFeeView.setText(ss);

            // The total uses the same two-decimal pattern, so a price of 360 shows as "360.00元".
            String price = decimalFormat.format(res.getPrice());
            totalFeeView.setText(price + "元");
        }

        @Override
        public void onClick(View view) {
            // With no listener set on the adapter, taps are ignored.
            if (getListener() != null) {
                getListener().onItemClick(getDataPosition());
            }
        }
    }
}
