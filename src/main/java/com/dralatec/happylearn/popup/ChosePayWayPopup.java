/*
 * Full-screen popup where the user picks one of two payment ways and confirms. payWay starts as
 * ALI_PAY and each row tap rewrites it and swaps the two selection icons; Sure hands the current
 * value to the listener and closes the popup. Cancel, or a tap on the background container, opens
 * a non-cancelable confirmation dialog whose two buttons both just close the dialog, leaving the
 * popup showing. It is shown anchored to the bottom of a parent view.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;

public class ChosePayWayPopup extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = "ChosePayWayPopup";
    private ChosePayWayListener chosePayWayListener;
    private LinearLayout mAlipayChargeLl;
    private LinearLayout mWechatPayChargeLl;
    private LinearLayout mContainerLl;
    private ImageView mWechatPayIv;
    private ImageView mAliPayIv;
    private TextView mCancelTv;
    private TextView mSureTv;
    /**
     * The default lets Sure succeed without any row tap; the two row cases are its only writers.
     */
    private int payWay = Constants.ALI_PAY;
    /**
     * Replaced on each payCancelDialog call so the button listeners close the dialog that was just
     * shown.
     */
    private AlertDialog alertDialog;
    private Activity mContext;


    /**
     * The listener must be non-null, because the Sure case calls it without a check.
     */
    public ChosePayWayPopup(Activity context, ChosePayWayListener chosePayWayListener) {
        super(context);
        mContext = context;
        this.chosePayWayListener = chosePayWayListener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_chose_pay_way);
        initView();
        setClippingEnabled(false);
    }

    private void initView() {
        mContainerLl = getView(R.id.ll_popup_container);
        mAlipayChargeLl = getView(R.id.ll_alipay);
        mWechatPayChargeLl = getView(R.id.ll_wechat_pay);
        mWechatPayIv = getView(R.id.iv_wechat_pay);
        mAliPayIv = getView(R.id.iv_ali_pay);
        mCancelTv = getView(R.id.tv_cancel);
        mSureTv = getView(R.id.tv_sure);
        mContainerLl.setOnClickListener(this);
        mAlipayChargeLl.setOnClickListener(this);
        mWechatPayChargeLl.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                payWay = Constants.ALI_PAY;
                // ic_agree_protocol serves as the selected marker and ic_pay_way_not_selected as
                // the unselected one.
                mAliPayIv.setImageResource(R.mipmap.ic_agree_protocol);
                mWechatPayIv.setImageResource(R.mipmap.ic_pay_way_not_selected);
                break;
            case R.id.ll_popup_container:
                payCancelDialog();
                break;
            case R.id.ll_wechat_pay:
                payWay = Constants.WX_PAY;
                mAliPayIv.setImageResource(R.mipmap.ic_pay_way_not_selected);
                mWechatPayIv.setImageResource(R.mipmap.ic_agree_protocol);
                break;
            case R.id.tv_cancel:
                payCancelDialog();
                break;
            case R.id.tv_sure:
                // The listener receives the way before the popup closes.
                if (payWay != -1) {
                    chosePayWayListener.payWay(payWay);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Bottom gravity with zero offsets anchors the full-screen popup to the bottom of the parent's
     * window.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The dialog is shown before its window content is replaced, so the custom layout takes over
     * from the content AlertDialog builds on first show; setCancelable(false) leaves the two
     * buttons as the only way to close it.
     */
    public void payCancelDialog() {
        alertDialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_member_paycancel, null);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.findViewById(R.id.member_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.member_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    public interface ChosePayWayListener {
        void payWay(int payWay);
    }

}
