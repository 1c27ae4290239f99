/*
 * Offers two ways to reach support in a full-screen popup: a dial button and a WeChat panel
 * showing an account chosen by the user's grade department. The account list comes from a static
 * field in Constants when it is set. Otherwise the presenter fetches it, and the success callback
 * stores it there before filling the views, so later instances skip the request. Tapping the
 * WeChat option hides the two-way panel and reveals the account panel, whose copy button puts the
 * shown account on the clipboard.
 */
package com.dralatec.happylearn.popup;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.bridge.WxNumberView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.WxNumberConstant;
import com.dralatec.happylearn.model.bean.WxNumberEntity;
import com.dralatec.happylearn.prensenter.WxNumberPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;

import java.util.List;

/**
 * description: 联系客服 popupWindow
 */
public class PopupCusterService extends BasePopupWindow implements View.OnClickListener, WxNumberView {
    private static final String TAG = PopupCusterService.class.getName();
    private LinearLayout mTwoWayLl;
    private LinearLayout mWxVipLl;
    private TextView mDialTv;
    private TextView mWxTv;
    private TextView mCopyVipTv;
    private ImageView mCloseIv;
    private TextView mVipWxNoTv;
    private TextView tv_service_nick;
    private WxNumberPresenter wxNumberPresenter;
    private  WxNumberEntity wxNumberEntity;
    /**
     * Number handed to the dialer; set in initData.
     */
    private String serviceMobile;



    public PopupCusterService(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_vip_service);
        initView();
        setClippingEnabled(false);
        // Outside touches do not close the popup, so closing is left to the close icon.
        setOutsideTouchable(false);
        // initData runs after initView because setWxData may write to the text views straight away
        // when the cached entity is already set.
        initData();
    }

    private void initView() {
        mTwoWayLl = getView(R.id.ll_two_way);
        mWxVipLl = getView(R.id.ll_wx_vip);
        mDialTv = getView(R.id.tv_dial);
        mWxTv = getView(R.id.tv_wx);
        mVipWxNoTv = getView(R.id.tv_vip_wx_no);
        mCopyVipTv = getView(R.id.tv_copy_vip);
        tv_service_nick=getView(R.id.tv_service_nick);
        mCloseIv = getView(R.id.iv_close);

        mDialTv.setOnClickListener(this);
        mWxTv.setOnClickListener(this);
        mCopyVipTv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    private void initData() {
        wxNumberPresenter=new WxNumberPresenter(this);
        wxNumberPresenter.init();
        serviceMobile="4000000000";
        wxNumberEntity = Constants.wxNumberEntity;
        if (wxNumberEntity==null){
            wxNumberPresenter.getWxNumber();
        }else{
            setWxData();
        }
    }

    private void setWxData() {
        String gradeDept = ACache.get().getAsString(Constants.GRADEDEPT);
        // Shows the first account whose grade department equals the one stored in ACache under
        // Constants.GRADEDEPT and stops there; with no match or an empty list, the text views keep
        // their layout content.
        List<WxNumberConstant> constants = wxNumberEntity.getConstant();
        if (!ListUtil.isEmpty(constants)){
            for (WxNumberConstant constant : constants) {
                if (gradeDept.equals(constant.getGradeDept())){
                    mVipWxNoTv.setText(constant.getWeixin());
                    tv_service_nick.setText(mContext.getString(R.string.service_12,constant.getWeixinName()));
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dial://拔打电话
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, and the new-task flag is needed when the context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceMobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case R.id.tv_wx://切换微信
                mTwoWayLl.setVisibility(View.GONE);
                mWxVipLl.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_copy_vip://复制微信号
                clip();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 复制到剪切板
     */
    private void clip() {
        // Copies whatever the account text view currently shows, so the result depends on
        // setWxData having found a match.
        String wxNo = mVipWxNoTv.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(wxNo);
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
    }

    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getWxNumberSuccess(WxNumberEntity wxNumberEntity) {
        // Also stored in the static Constants field, so the next popup reads it in initData
        // instead of asking the presenter again.
        this.wxNumberEntity=wxNumberEntity;
        Constants.wxNumberEntity=wxNumberEntity;
        setWxData();
    }

    @Override
    public void getWxNumberFail(String msg) {
        // On failure the message is toasted and the WeChat views keep their layout content.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
