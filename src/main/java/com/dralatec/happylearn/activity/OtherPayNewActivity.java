/*
 * Shows a QR-code payment screen where another person can pay for one purchase through Alipay or
 * WeChat. Two orders are created at once for the same purchase, one per payment channel. Each
 * returned pay id is turned into a QR code and shown in its image view. Only the Alipay path then
 * polls the payment result once per second, and the screen moves to OtherPaySuccessActivity when
 * the trade succeeds. Tapping a QR image enlarges it, and tapping a share label sends the order
 * data to ThirdShareActivity through a single reused intent.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.GetAliQrcodePayResultView;
import com.dralatec.happylearn.bridge.newbridge.AliQrcodeView;
import com.dralatec.happylearn.bridge.newbridge.CreateOrderNewView;
import com.dralatec.happylearn.bridge.newbridge.CreateOrderNewsView;
import com.dralatec.happylearn.bridge.newbridge.WxQrcodeView;
import com.dralatec.happylearn.model.bean.AliQrcodePayResultEntity;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.popup.PopupLargeQrcode;
import com.dralatec.happylearn.prensenter.AliQrcodePayPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.AliQrcodePresenter;
import com.dralatec.happylearn.prensenter.newprensenter.CreateOrderNewPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.CreateOrderNewsPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.WxQrcodePresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.QRCodeUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * Acts as the view for five presenters, so every network result comes back through the success and
 * fail callbacks implemented below.
 */
public class OtherPayNewActivity extends BaseTitleActivity implements View.OnClickListener, CreateOrderNewView,CreateOrderNewsView,AliQrcodeView,WxQrcodeView, GetAliQrcodePayResultView {
    private static final String TAG = "OtherPayNewActivity";
    private TextView mShareToWxTv;
    private TextView mShareToQqTv;
    private ImageView mWxQrcodeIv;
    private ImageView mAliQrCodeIv;
    private String buyTargetId;
    private String cardOrderId;
    private String price;
    private String discountPrice;
    private String vipPackage;
    private String buyType;
    private String wxQrCodeUrl;
    private String aliQrCodeUrl;
    private String wxOrderId;
    private String aliOrderNum;
    private String aliOid;
    private Bitmap mQrcode;
    private PopupLargeQrcode popupLargeQrcode;
    /**
     * Starts as an empty string rather than null so the share handlers can test it with equals("")
     * before the WeChat order has returned.
     */
    private String Wx_pay_id = "";
    /**
     * Same empty-string default as Wx_pay_id, so the share check works before the Alipay order has
     * returned.
     */
    private String Ali_pay_id = "";
    private String PAY_STATE_0 = "0";
    private String PAY_STATE_1 = "1";
    private String PAY_STATE_2 = "2";
    private String aliPayState;

    /**
     * Built once in initData and reused by both share buttons, so extras set by one button stay in
     * this intent when the other button launches it.
     */
    private Intent sharePayIntent;

    private CreateOrderNewsPresenter createOrderNewsPresenter;
    private CreateOrderNewPresenter createOrderNewPresenter;
    private AliQrcodePresenter aliQrcodePresenter;
    private WxQrcodePresenter wxQrcodePresenter;
    private AliQrcodePayPresenter aliQrcodePayPresenter;
    /**
     * Created on the thread that builds the activity, so the polling runnable and its follow-up
     * requests are posted to the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Read from the "type" extra and passed unchanged to OtherPaySuccessActivity, which treats 1
     * specially.
     */
    int mType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.family_pay));
        setRootContentView(R.layout.activity_other_pay);
        initView();
        // Extras are read before initData because initData copies them into the share intent and
        // sends them with both order requests.
        buyTargetId = getIntent().getStringExtra("BUY_TARGET_ID");
        cardOrderId = getIntent().getStringExtra("CARD_ORDER_ID");
        price = getIntent().getStringExtra("PRICE");
        discountPrice = getIntent().getStringExtra("DISCOUNT_PRICE");
        vipPackage = getIntent().getStringExtra("VIP_PACKAGE");
        buyType = getIntent().getStringExtra("BUY_TYPE");
        mType = getIntent().getIntExtra("type", 0);
        initData();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mShareToWxTv = getView(R.id.tv_share_wx);
        mShareToQqTv = getView(R.id.tv_share_qq);
        mWxQrcodeIv = getView(R.id.iv_wx);
        mAliQrCodeIv = getView(R.id.iv_ali);
        mShareToWxTv.setOnClickListener(this);
        mShareToQqTv.setOnClickListener(this);
        mWxQrcodeIv.setOnClickListener(this);
        mAliQrCodeIv.setOnClickListener(this);
    }

    private void initData() {
        aliQrcodePayPresenter=new AliQrcodePayPresenter(this);
        aliQrcodePayPresenter.init();
        createOrderNewPresenter = new CreateOrderNewPresenter(this);
        createOrderNewsPresenter = new CreateOrderNewsPresenter(this);
        aliQrcodePresenter = new AliQrcodePresenter(this);
        wxQrcodePresenter = new WxQrcodePresenter(this);

        sharePayIntent = new Intent(this, ThirdShareActivity.class);
        sharePayIntent.putExtra("BUY_TARGET_ID", buyTargetId);
        sharePayIntent.putExtra("VIP_PACKAGE", vipPackage);
        sharePayIntent.putExtra("PRICE", price);
        sharePayIntent.putExtra("DISCOUNT_PRICE", discountPrice);
        sharePayIntent.putExtra("CARD_ORDER_ID", cardOrderId);
        sharePayIntent.putExtra("SHARE_PURPOSE", "3");

        // One dialog covers both requests, and the first QR callback or failure to arrive
        // dismisses it, so it can close while the other code is still loading.
        showProgressDialog("", "正在生成二维码请稍后");
        // Both orders are requested back to back without waiting; the two flows then run
        // independently through their own callbacks.
        createOrderNewPresenter.createOrder(buyTargetId, buyType, cardOrderId);
        createOrderNewsPresenter.createOrder(buyTargetId, buyType, cardOrderId);
    }

    @Override
    public void createOrderSuccess(OrderEntity orderEntity) {
        // The order id is kept for aliPayRunnable, which sends it with every payment-result query.
        aliOid = orderEntity.getOid();
        aliOrderNum = orderEntity.getOrderNo();
        Ali_pay_id = orderEntity.getPay_id();
        // Chains the second Alipay step: the pay id from the new order is what the QR request
        // needs.
        aliQrcodePresenter.createAliQrcode(orderEntity.getPay_id());
    }

    @Override
    public void createOrderFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        showShortToast("支付宝创建订单失败");
    }

    @Override
    public void createOrdersSuccess(OrderEntity orderEntity) {
        wxOrderId = orderEntity.getOid();
        Wx_pay_id = orderEntity.getPay_id();
        // Chains the WeChat QR request from the pay id of the second order.
        wxQrcodePresenter.createWxQrcode(Wx_pay_id);
    }

    @Override
    public void createOrdersFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        showShortToast("微信创建订单失败");
    }

    @Override
    public void getAliQrcodeSuccess(String qrCode) {
        aliQrCodeUrl = qrCode;
        QRCodeUtil qrCodeUtil=new QRCodeUtil();
        // Encodes the returned string into a 300 by 300 bitmap, which the onClick handler later
        // reads back from the view for enlargement.
        Bitmap bitmap=qrCodeUtil.createQRCodeBitmap(aliQrCodeUrl,300,300);
        mAliQrCodeIv.setImageBitmap(bitmap);
        // Polling begins one second after the Alipay code is shown; the WeChat path never starts
        // it.
        handler.postDelayed(aliPayRunnable,1000);
        dismissProgressDialog();
    }

    @Override
    public void getAliQrcodeFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        showShortToast("生成支付宝二维码失败");
    }

    @Override
    public void getWxQrcodeSuccess(PayEntity payEntity) {
        wxQrCodeUrl = payEntity.code_url;
        QRCodeUtil qrCodeUtil=new QRCodeUtil();
        Bitmap bitmap=qrCodeUtil.createQRCodeBitmap(wxQrCodeUrl,300,300);
        mWxQrcodeIv.setImageBitmap(bitmap);
        dismissProgressDialog();
    }

    @Override
    public void getWxQrcodeFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        showShortToast("生成微信二维码失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wx:
                // The drawable is null until a QR bitmap has been set, so a tap before then does
                // nothing.
                BitmapDrawable bmp = (BitmapDrawable) mWxQrcodeIv
                        .getDrawable();
                if (bmp != null) {
                    mQrcode = bmp.getBitmap();
                    // A new popup is built on every tap, each showing the bitmap currently in the
                    // tapped view.
                    popupLargeQrcode = new PopupLargeQrcode(this, mQrcode);
                    popupLargeQrcode.showAtLocation(mWxQrcodeIv);
                }
                break;
            case R.id.iv_ali:
                BitmapDrawable bmp_ = (BitmapDrawable) mAliQrCodeIv
                        .getDrawable();
                if (bmp_ != null) {
                    mQrcode = bmp_.getBitmap();
                    popupLargeQrcode = new PopupLargeQrcode(this, mQrcode);
                    popupLargeQrcode.showAtLocation(mAliQrCodeIv);
                }
                break;
            case R.id.tv_share_wx:
                // Sharing is allowed only after createOrdersSuccess has stored a pay id; the URL
                // may still be null if the WeChat QR request has not returned yet.
                if (!Wx_pay_id.equals("")) {
                    sharePayIntent.putExtra("PLAT", "WECHAT");
                    sharePayIntent.putExtra("WX_QRCODE_URL", wxQrCodeUrl);
                    sharePayIntent.putExtra("PRICE", price);
                    sharePayIntent.putExtra("DISCOUNT_PRICE", discountPrice);
                    sharePayIntent.putExtra("OID", wxOrderId);
                    sharePayIntent.putExtra("PAY_ID", Wx_pay_id);
                    startActivity(sharePayIntent);
                } else {
                    showToast("请先生成微信二维码");
                }
                break;
            case R.id.tv_share_qq:
                if (!Ali_pay_id.equals("")) {
                    // This label shares the Alipay order: it sends the Alipay URL, order number
                    // and pay id, with PLAT set to "QQ".
                    sharePayIntent.putExtra("PLAT", "QQ");
                    sharePayIntent.putExtra("ALI_QRCODE_URL", aliQrCodeUrl);
                    sharePayIntent.putExtra("PRICE", price);
                    sharePayIntent.putExtra("DISCOUNT_PRICE", discountPrice);
                    sharePayIntent.putExtra("ORDER_NUM", aliOrderNum);
                    sharePayIntent.putExtra("PAY_ID", Ali_pay_id);
                    startActivity(sharePayIntent);
                } else {
                    showToast("请先生成微信二维码");
                }
                break;
        }
    }

    // Polls the Alipay payment result once per second
    Runnable aliPayRunnable=new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run: aliPayRunnable===");
            aliQrcodePayPresenter.getAliQrcodePayResult(aliOid);
            // Re-posts itself, so one query is sent every second until removeCallbacks runs,
            // whether or not the previous answer has arrived.
            handler.postDelayed(this,1000);
        }
    };


    @Override
    public void getAliQrcodePayResultSuccess(AliQrcodePayResultEntity aliQrcodePayResultEntity) {
        Log.i(TAG, "getAliQrcodePayResultSuccess: ===="+aliQrcodePayResultEntity);
        aliPayState=PAY_STATE_1;
        // A null trade state counts as not yet paid, and polling simply continues.
        if(aliQrcodePayResultEntity.getTrade_state()!=null){
            if (aliQrcodePayResultEntity.getTrade_state().equals("TRADE_SUCCESS")) {
                // Polling stops before navigation so that no further queries follow the success
                // screen.
                handler.removeCallbacks(aliPayRunnable);
                Bundle bundle=new Bundle();
                bundle.putInt("type",mType);
                // The success screen reads mType from the "type" key of this bundle.
                AppUtils.forwardStartActivity(mContext, OtherPaySuccessActivity.class,bundle,true);
            }
        }
    }

    @Override
    public void getAliQrcodePayResultFail(String error_msg) {
        Log.i(TAG, "getAliQrcodePayResultFail: ==="+error_msg);
        aliPayState=PAY_STATE_2;
        // A single failed query stops polling for good; the screen will not move to the success
        // page unless polling is started again.
        handler.removeCallbacks(aliPayRunnable);
        Toast.makeText(OtherPayNewActivity.this, "获取支付结果失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable cannot fire after the activity is destroyed.
        handler.removeCallbacks(aliPayRunnable);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ===");
        super.onPause();
    }
}
