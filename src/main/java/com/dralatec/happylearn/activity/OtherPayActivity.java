/*
 * Shows a WeChat QR code and an Alipay QR code so that someone else can pay for a purchase, and
 * polls each payment result until it succeeds. onCreate reads the purchase extras, and initData
 * builds the two result presenters, a share intent and two PayUtil instances whose callbacks store
 * order ids, URLs and images. action requests both codes behind one progress dialog, which is
 * dismissed once both requests have answered, whether they succeeded or failed. Each successful QR
 * creation starts a one-second polling loop on the main-thread handler; a successful trade state
 * stops that loop and opens the success screen. Sharing, onPause and onDestroy remove both loops,
 * and onRestart runs initData and action again to regenerate both codes.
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
import com.dralatec.happylearn.bridge.WxPayResultView;
import com.dralatec.happylearn.model.bean.AliQrcodePayResultEntity;
import com.dralatec.happylearn.model.bean.WxPayResultEntity;
import com.dralatec.happylearn.popup.PopupLargeQrcode;
import com.dralatec.happylearn.prensenter.AliQrcodePayPresenter;
import com.dralatec.happylearn.prensenter.WxPayResultPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.PayUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class OtherPayActivity extends BaseTitleActivity implements View.OnClickListener, WxPayResultView, GetAliQrcodePayResultView {

    private static final String TAG = "OtherPayActivity";

    private TextView mShareToWxTv, mShareToQqTv;
    private ImageView mWxQrcodeIv, mAliQrCodeIv;
    private PayUtil wxQrcodeUtil, aliQrcodeUtil;
    /**
     * wxOrderId feeds the WeChat poll and aliOid feeds the Alipay poll; aliOrderNum is only sent
     * with the QQ share.
     */
    private String wxOrderId, aliOrderNum, aliOid;
    /**
     * Each holds QR_STATE_0 until its request answers, then QR_STATE_1 on success or QR_STATE_2 on
     * failure; the callbacks compare the other state to decide when to close the progress dialog.
     */
    private String wxQrCodeState, aliQrCodeState;
    private String wxQrCodeUrl, aliQrCodeUrl;
    private String wxPayState, aliPayState;
    private String buyTargetId, buyType, price, discountPrice, vipPackage, cardOrderId;
    private WxPayResultPresenter wxPayResultPresenter;
    private AliQrcodePayPresenter aliQrcodePayPresenter;
    private PopupLargeQrcode popupLargeQrcode;
    private Bitmap mQrcode;
    /**
     * String values compared with equals, never with ==.
     */
    private String QR_STATE_0 = "0";
    private String QR_STATE_1 = "1";
    private String QR_STATE_2 = "2";
    private String PAY_STATE_0 = "0";
    private String PAY_STATE_1 = "1";
    private String PAY_STATE_2 = "2";
    private Intent sharePayIntent;
    /**
     * Passed unchanged to the success screen under the key "type"; defaults to 0 when the extra is
     * absent.
     */
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.family_pay));
        setRootContentView(R.layout.activity_other_pay);
        initView();
        // Extras must be read before initData, which copies them into the share intent and the
        // PayUtil constructors; reading them later would pass nulls there.
        buyTargetId = getIntent().getStringExtra("BUY_TARGET_ID");
        cardOrderId = getIntent().getStringExtra("CARD_ORDER_ID");
        price = getIntent().getStringExtra("PRICE");
        discountPrice = getIntent().getStringExtra("DISCOUNT_PRICE");
        vipPackage = getIntent().getStringExtra("VIP_PACKAGE");
        buyType = getIntent().getStringExtra("BUY_TYPE");
        mType = getIntent().getIntExtra("type", 0);
        Log.i(TAG, "initData: buyTargetId===" + buyTargetId);
        Log.i(TAG, "initData: buyType===" + buyType);
        initData();
        action();

        setEyeModelUtil = new SetEyeModelUtil(this);//护眼模式工具类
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
        wxPayResultPresenter = new WxPayResultPresenter(this);
        wxPayResultPresenter.init();
        aliQrcodePayPresenter = new AliQrcodePayPresenter(this);
        aliQrcodePayPresenter.init();

        sharePayIntent = new Intent(this, ThirdShareActivity.class);
        sharePayIntent.putExtra("BUY_TARGET_ID", buyTargetId);
        sharePayIntent.putExtra("VIP_PACKAGE", vipPackage);
        sharePayIntent.putExtra("PRICE", price);
        sharePayIntent.putExtra("DISCOUNT_PRICE", discountPrice);
        sharePayIntent.putExtra("CARD_ORDER_ID", cardOrderId);
        sharePayIntent.putExtra("SHARE_PURPOSE", "3");

        // Resetting both states to "0" matters on onRestart, so the dialog waits for both new
        // answers rather than reusing results from the earlier round.
        aliQrCodeState = wxQrCodeState = QR_STATE_0;
        aliPayState = wxPayState = PAY_STATE_0;
        // Dismissal example: WeChat succeeds while Alipay is still "0", so the dialog stays;
        // Alipay then fails, becomes "2", sees WeChat at "1", and dismisses it.
        wxQrcodeUtil = new PayUtil(this, buyTargetId, buyType, cardOrderId, new PayUtil.CreateWxQrcodeListener() {
            @Override
            public void createWxQrcodeSuccess(String orderId, String wxQrcodeUrl, Bitmap wxQrcode) {
                wxOrderId = orderId;
                wxQrCodeUrl = wxQrcodeUrl;
                wxQrCodeState = QR_STATE_1;
                mWxQrcodeIv.setImageBitmap(wxQrcode);
                // Polling for this order can only begin here, because wxOrderId stays unset until
                // this callback runs.
                checkOtherPayResult(wxPayRunnable);
                if (aliQrCodeState.equals(QR_STATE_1) || aliQrCodeState.equals(QR_STATE_2))
                    dismissProgressDialog();
            }

            @Override
            public void createWxQrcodeFail(String errorMsg) {
                wxQrCodeState = QR_STATE_2;
                Toast.makeText(OtherPayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                if (aliQrCodeState.equals(QR_STATE_1) || aliQrCodeState.equals(QR_STATE_2))
                    dismissProgressDialog();
            }
        });

        // The callback parameter aliQrCodeUrl shadows the field of the same name, hence the
        // explicit OtherPayActivity.this qualifier.
        aliQrcodeUtil = new PayUtil(this, buyTargetId, buyType, cardOrderId, new PayUtil.CreateAliQrcodeListener() {
            @Override
            public void createAliQrcodeSuccess(String oid, String orderNum, String aliQrCodeUrl, Bitmap aliQrcode) {
                Log.i(TAG, "createAliQrcodeSuccess: aliQrcodeUrl==" + aliQrCodeUrl + "   ===orderNum==" + orderNum);
                aliOid = oid;
                aliOrderNum = orderNum;
                OtherPayActivity.this.aliQrCodeUrl = aliQrCodeUrl;
                aliQrCodeState = QR_STATE_1;
                mAliQrCodeIv.setImageBitmap(aliQrcode);
                // Alipay polling starts only after aliOid has been stored, since the poll queries
                // by that id.
                checkOtherPayResult(aliPayRunnable);
                if (wxQrCodeState.equals(QR_STATE_1) || wxQrCodeState.equals(QR_STATE_2))
                    dismissProgressDialog();
            }

            @Override
            public void createAliQrcodeFail(String errorMsg) {
                aliQrCodeState = QR_STATE_2;
                Toast.makeText(OtherPayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                if (wxQrCodeState.equals(QR_STATE_1) || wxQrCodeState.equals(QR_STATE_2))
                    dismissProgressDialog();
            }
        });
    }

    /**
     * 网络获取二维码
     */
    private void action() {
        showProgressDialog("", "正在生成二维码，请稍后");
        wxQrcodeUtil.createWxQrCode();
        aliQrcodeUtil.createAliQrCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wx:
                // The WeChat share first requests an order id from a fresh PayUtil; only on
                // success are both polls stopped and the share screen opened with that id. On
                // failure, a toast appears and polling keeps running.
                new PayUtil(this, buyTargetId, buyType, new PayUtil.CreateOidListener() {
                    @Override
                    public void createOidSuccess(String oid) {
                        handler.removeCallbacks(wxPayRunnable);
                        handler.removeCallbacks(aliPayRunnable);
                        sharePayIntent.putExtra("PLAT", "WECHAT");//分享至微信
                        sharePayIntent.putExtra("WX_QRCODE_URL", wxQrCodeUrl);
                        sharePayIntent.putExtra("PRICE", price);
                        sharePayIntent.putExtra("DISCOUNT_PRICE", discountPrice);
                        sharePayIntent.putExtra("OID", oid);
                        startActivity(sharePayIntent);
                    }

                    @Override
                    public void createOidFail(String errorMsg) {
                        Toast.makeText(OtherPayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }).startPay();
                break;
            // The QQ share makes no new request and reuses the Alipay URL and order number, which
            // are still null if the Alipay code has not been created.
            case R.id.tv_share_qq:
                handler.removeCallbacks(wxPayRunnable);
                handler.removeCallbacks(aliPayRunnable);
                sharePayIntent.putExtra("PLAT", "QQ");//分享至QQ
                sharePayIntent.putExtra("ALI_QRCODE_URL", aliQrCodeUrl);
                sharePayIntent.putExtra("PRICE", price);
                sharePayIntent.putExtra("DISCOUNT_PRICE", discountPrice);
                sharePayIntent.putExtra("ORDER_NUM", aliOrderNum);
                startActivity(sharePayIntent);
                break;
            case R.id.iv_wx:
                //获取二维码图片
                BitmapDrawable mWxQrCode;
                mWxQrCode = (BitmapDrawable) mWxQrcodeIv.getDrawable();
                if (mWxQrCode != null) {
                    mQrcode = mWxQrCode.getBitmap();
                    popupLargeQrcode = new PopupLargeQrcode(this, mQrcode);
                    popupLargeQrcode.showAtLocation(mWxQrcodeIv);
                }
                break;
            case R.id.iv_ali:
                //获取二维码图片
                BitmapDrawable mAliQrCode;
                mAliQrCode = (BitmapDrawable) mAliQrCodeIv.getDrawable();
                if (mAliQrCode != null) {
                    mQrcode = mAliQrCode.getBitmap();
                    popupLargeQrcode = new PopupLargeQrcode(this, mQrcode);
                    popupLargeQrcode.showAtLocation(mAliQrCodeIv);
                }
                break;
        }
    }

    /**
     * The first query runs one second after the QR code appears, not immediately.
     */
    private void checkOtherPayResult(Runnable runnable) {
        Log.i(TAG, "checkOtherPayResult: ===");
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Created during construction on the main thread, so the runnables and the presenter callbacks
     * all touch the state fields on that thread without locking.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms without waiting for the previous answer, so queries continue
     * until removeCallbacks is called on this runnable.
     */
    Runnable wxPayRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run: wxPayRunnable===");
            // Polls by the order id saved in createWxQrcodeSuccess, with "web" as the second
            // argument.
            wxPayResultPresenter.getWxPayResult(wxOrderId, "web");
            handler.postDelayed(this, 1000);
        }
    };
    Runnable aliPayRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run: aliPayRunnable===");
            // Polls by aliOid, not by aliOrderNum.
            aliQrcodePayPresenter.getAliQrcodePayResult(aliOid);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void getWxPayResultSuccess(WxPayResultEntity entity) {
        Log.i(TAG, "getWxPayResultSuccess: ====" + entity);
        wxPayState = PAY_STATE_1;
        // The null check precedes equals; any state other than "SUCCESS" leaves the WeChat loop
        // running for the next second.
        if (entity.getTradeState() != null && entity.getTradeState().equals("SUCCESS")) {
            handler.removeCallbacks(wxPayRunnable);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", mType);
            AppUtils.forwardStartActivity(mContext, OtherPaySuccessActivity.class, mBundle, true);
        }
    }

    @Override
    public void getAliQrcodePayResultSuccess(AliQrcodePayResultEntity entity) {
        Log.i(TAG, "getAliQrcodePayResultSuccess: ====" + entity);
        aliPayState = PAY_STATE_1;
        // Alipay reports success as "TRADE_SUCCESS" through a differently named getter, so the two
        // checks cannot share one constant.
        if (entity.getTrade_state() != null && entity.getTrade_state().equals("TRADE_SUCCESS")) {
            handler.removeCallbacks(aliPayRunnable);
            Bundle mBundle = new Bundle();
            mBundle.putInt("type", mType);
            AppUtils.forwardStartActivity(mContext, OtherPaySuccessActivity.class, mBundle, true);
        }
    }

    @Override
    public void getWxPayResultFail(int code) {
        Log.i(TAG, "getWxPayResultFail: ===" + code);
        wxPayState = PAY_STATE_2;
        handler.removeCallbacks(wxPayRunnable);
        Toast.makeText(this, "获取支付结果失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getAliQrcodePayResultFail(String msg) {
        Log.i(TAG, "getAliQrcodePayResultFail: ===" + msg);
        aliPayState = PAY_STATE_2;
        handler.removeCallbacks(aliPayRunnable);
        Toast.makeText(this, "获取支付结果失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //活动结束销毁时，顺便移除消息队列，避免内存泄露。
        handler.removeCallbacks(wxPayRunnable);
        handler.removeCallbacks(aliPayRunnable);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ===");
        super.onPause();
        // Polling stops whenever the screen leaves the foreground, including when the share screen
        // or the success screen opens.
        handler.removeCallbacks(wxPayRunnable);
        handler.removeCallbacks(aliPayRunnable);
    }
    @Override
    protected void onRestart() {
        Log.i(TAG, "onRestart: ===");
        super.onRestart();
        // Returning to this screen creates new presenters and PayUtil objects and requests fresh
        // QR codes; polling restarts only for the newly returned order ids.
        initData();
        action();
    }
}
