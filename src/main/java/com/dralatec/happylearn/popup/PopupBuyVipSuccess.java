/*
 * Shows a full-screen purchase-success layout in a popup window whose confirm button, tv_sure,
 * closes it.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.happylearn.R;

/**
 * description: 购买vip成功
 */
public class PopupBuyVipSuccess extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = "PopupBuyVipSuccess";
    private TextView mVipServiceNoTv;
    private TextView mFinishTv;

    public PopupBuyVipSuccess(Context context) {
        super(context);
        // Matching both dimensions, with clipping turned off below, lets the popup cover the whole
        // screen, including areas outside the normal window bounds.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_buy_vip_success);
        initView();
        setClippingEnabled(false);
    }

    private void initView() {
        mVipServiceNoTv = getView(R.id.tv_vip_service_no);
        mFinishTv = getView(R.id.tv_sure);
        mFinishTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This class registers itself only on the confirm button, so any other id falls to the
        // default branch and is ignored.
        switch (v.getId()) {
            case R.id.tv_sure:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
