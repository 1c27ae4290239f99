/*
 * Runs one purchase, from creating a server order to either an in-app Alipay or WeChat payment or
 * a payment QR code. It does this by acting as the view callback for seven presenters, which
 * initData creates. The constructor used decides the path. If createOidListener is set, the flow
 * stops once the order exists. With usage "1", it saves the pay way, creates a platform order,
 * launches the SDK, then checks and saves the result. With usage "2", set by the two QR methods,
 * it creates a platform order and hands a QR bitmap to a listener. Every later callback reads
 * orderEntity, so each relies on createOrderSuccess having run first.
 */
package com.dralatec.happylearn.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dralatec.happylearn.aliPay.PayResult;
import com.dralatec.happylearn.bridge.AliPayOrderView;
import com.dralatec.happylearn.bridge.CreateOrderView;
import com.dralatec.happylearn.bridge.GetAliQrcodeView;
import com.dralatec.happylearn.bridge.SavePayResultView;
import com.dralatec.happylearn.bridge.SavePayWayView;
import com.dralatec.happylearn.bridge.WxPayResultView;
import com.dralatec.happylearn.bridge.WxpayOrderView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.AliPayPayOrderEntity;
import com.dralatec.happylearn.model.bean.AliQrcodeEntity;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.WxPayResultEntity;
import com.dralatec.happylearn.model.bean.WxpayOrderEntity;
import com.dralatec.happylearn.prensenter.AliPayOrderPresenter;
import com.dralatec.happylearn.prensenter.AliQrcodePayPresenter;
import com.dralatec.happylearn.prensenter.CreateOrderPresenter;
import com.dralatec.happylearn.prensenter.SavePayResultPresenter;
import com.dralatec.happylearn.prensenter.SavePayWayPresenter;
import com.dralatec.happylearn.prensenter.WxPayResultPresenter;
import com.dralatec.happylearn.prensenter.WxpayOrderPresenter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtil implements CreateOrderView,
        SavePayWayView,
        AliPayOrderView,
        WxpayOrderView,
        WxPayResultView,
        SavePayResultView,
        GetAliQrcodeView {

    private CreateOrderPresenter createOrderPresenter;
    /**
     * Set in createOrderSuccess; later steps take its oid and orderNo from here rather than from
     * the entities passed to their own callbacks.
     */
    private OrderEntity orderEntity;
    private SavePayWayPresenter savePayWayPresenter;
    private String buyTargetId;
    private String type;
    /**
     * Compared with Constants.ALI_PAY and Constants.WX_PAY in savePayWaySuccess; only the first
     * constructor sets it, so the other paths leave it at 0.
     */
    private int payWay;
    private String cardOrderId;
    private Activity context;
    private AliPayOrderPresenter aliPayOrderPresenter;
    private WxpayOrderPresenter wxPayOrderPresenter;
    private WxPayResultPresenter wxPayResultPresenter;
    private SavePayResultPresenter savePayResultPresenter;
    private PayResultListener payResultListener;
    private CreateOidListener createOidListener;
    /**
     * "1" means in-app payment and "2" means QR code payment; initData sets "1", and
     * createWxQrCode or createAliQrCode change it to "2" before ordering.
     */
    private String usage;
    private static final String TAG = "PayUtil";
    /**
     * The what code that tags the Alipay result message so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    public IWXAPI msgApi;
    private AliQrcodePayPresenter aliQrcodePayPresenter;
    private CreateWxQrcodeListener createWxQrcodeListener=null;
    private CreateAliQrcodeListener createAliQrcodeListener=null;
    /**
     * Together with isCreateAliQrcode, this picks which platform order createOrderSuccess requests
     * in QR mode; if both flags are set, both orders are requested.
     */
    private boolean isCreateWxQrcode=false;
    private boolean isCreateAliQrcode=false;

    //订单相关
    public PayUtil(Activity context,
                   String buyTargetId,
                   String type,
                   int payWay,
                   String cardOrderId,
                   PayResultListener payResultListener) {

        // Full in-app payment path: payWay chooses the platform, and payResultListener receives
        // the final success or failure.
        this.context = context;
        this.buyTargetId = buyTargetId;
        this.type = type;
        this.payWay = payWay;
        this.cardOrderId = cardOrderId;
        this.payResultListener=payResultListener;
        initData();

    }

    //创建订单
    public PayUtil(Activity context,
                   String buyTargetId,
                   String type,
                   CreateOidListener createOidListener) {

        // Order-only path: with createOidListener set, createOrderSuccess hands back the oid and
        // stops.
        this.context = context;
        this.buyTargetId = buyTargetId;
        this.type = type;
        this.createOidListener=createOidListener;
        initData();
    }

    //支付宝二维码相关
    public PayUtil(Activity context,
                   String buyTargetId,
                   String type,
                   String cardOrderId,
                   CreateAliQrcodeListener createAliQrcodeListener) {

        // Alipay QR path; it is used together with createAliQrCode, which switches usage to "2".
        this.context = context;
        this.buyTargetId = buyTargetId;
        this.type = type;
        this.cardOrderId = cardOrderId;
        this.createAliQrcodeListener=createAliQrcodeListener;
        initData();
    }

    //微信二维码相关
    public PayUtil(Activity context,
                   String buyTargetId,
                   String type,
                   String cardOrderId,
                   CreateWxQrcodeListener createWxQrcodeListener) {

        // WeChat QR path; it is used together with createWxQrCode.
        this.context = context;
        this.buyTargetId = buyTargetId;
        this.type = type;
        this.cardOrderId = cardOrderId;
        this.createWxQrcodeListener=createWxQrcodeListener;
        initData();
    }



    /**
     * Every constructor calls this, so each presenter exists and has had init called before
     * startPay can reach it; each presenter reports back to this object.
     */
    private void initData() {
        usage = "1";
        createOrderPresenter = new CreateOrderPresenter(this);
        createOrderPresenter.init();
        savePayWayPresenter = new SavePayWayPresenter(this);
        savePayWayPresenter.init();
        aliPayOrderPresenter = new AliPayOrderPresenter(this);
        aliPayOrderPresenter.init();
        wxPayOrderPresenter = new WxpayOrderPresenter(this);
        wxPayOrderPresenter.init();
        wxPayResultPresenter = new WxPayResultPresenter(this);
        wxPayResultPresenter.init();
        savePayResultPresenter = new SavePayResultPresenter(this);
        savePayResultPresenter.init();
        aliQrcodePayPresenter = new AliQrcodePayPresenter(this);
        aliQrcodePayPresenter.init();
    }


    //1、开始支付
    public void startPay()  {
        // Step 1 of every path; cardOrderId is null when the constructor used does not take one.
        Log.i(TAG, "startPay: ===创建订单==");
        //1、创建订单
        createOrderPresenter.createOrder(buyTargetId, type, cardOrderId);
    }

    /**
     * Switching usage before startPay makes createOrderSuccess take the QR branch, and wxPayOrder
     * then receives "2" instead of "1".
     */
    public void createWxQrCode(){
        usage="2";
        isCreateWxQrcode=true;
        startPay();

    }

    /**
     * The Alipay QR flow runs in two server steps: aliPayPayOrder by orderNo, then getAliQrcode by
     * oid.
     */
    public void createAliQrCode(){
        usage="2";
        isCreateAliQrcode=true;
        startPay();
    }

    @Override
    public void createOrderSuccess(OrderEntity orderEntity) {
        // Stored before branching because every later callback reads it.
        this.orderEntity = orderEntity;
        // The order-only mode takes precedence over usage, so no payment request follows.
        if(createOidListener!=null){  //如果是创建订单的接口
            createOidListener.createOidSuccess(orderEntity.getOid());
            return;
        }

        // For example, payWay equal to Constants.ALI_PAY is sent as its decimal string together
        // with the oid; savePayWaySuccess continues the flow.
        if (usage.equals("1")){  //如果是app支付
            //2、保存支付方式
            savePayWayPresenter.savePayWay(orderEntity.getOid(), "" + payWay);

        }else if(usage.equals("2")){  //如果是二维码支付
            if(isCreateWxQrcode){
                wxPayOrderPresenter.wxPayOrder(orderEntity.getOid(), usage);
            }
            if(isCreateAliQrcode){
                aliPayOrderPresenter.aliPayPayOrder(orderEntity.getOrderNo());
            }
        }
    }

    @Override
    public void createOrderFail(int code) {
        Log.i(TAG, "createOrderFail: ===" + code);
        // Code -4015 gets its own message and every other code a generic one; in either case the
        // failure toast appears and payResultListener is told if one is set.
        if(code==-4015){
           utilPayFail("您已购买过该课程");
        }else{
           utilPayFail("创建订单失败");
        }
        if(createOidListener!=null){  //如果是创建订单的接口
            createOidListener.createOidFail("生成订单失败");
        }
    }


    @Override
    public void savePayWaySuccess(NoDataJson noDataJson) {

        Log.i(TAG, "savePayWaySuccess: ==创建支付订单==");
        // The two checks are independent; a payWay matching neither constant ends the flow here
        // without any callback.
        if (payWay == Constants.ALI_PAY) {
            //3、创建支付宝支付订单
            aliPayOrderPresenter.aliPayPayOrder(orderEntity.getOrderNo());
        }
        if (payWay == Constants.WX_PAY) {
            //3、创建微信支付订单
            wxPayOrderPresenter.wxPayOrder(orderEntity.getOid(), usage);
        }
    }

    @Override
    public void savePayWayFail(int code) {
        Log.i(TAG, "savePayWayFail: ===" + code);
        utilPayFail("支付失败");
    }

    @Override
    public void getAliPayPayOrderSuccess(AliPayPayOrderEntity orderEntity) {
        Log.i(TAG, "getAliPayPayOrderSuccess: ====" + orderEntity);
        Log.i(TAG, "getAliPayPayOrderSuccess:  ===支付宝支付==");
        // The same Alipay order response either launches the SDK (usage "1") or moves on to
        // fetching QR content (usage "2").
        if (usage.equals("1")) {
            //3、支付宝支付
            toAliPay(orderEntity.getOrderStr(), "");
        } else if (usage.equals("2")) {
            //3、获取二维码
            Log.i(TAG, "getAliPayPayOrderSuccess: oid===" + this.orderEntity.getOid());
            // The QR content is requested by the stored order's oid, not taken from the Alipay
            // order entity.
            aliQrcodePayPresenter.getAliQrcode(this.orderEntity.getOid());
        }

    }

    @Override
    public void getAliPayPayOrderFail(int code) {
        Log.i(TAG, "getAliPayPayOrderFail: ===" + code);
        // In QR mode, the failure goes to createAliQrcodeListener instead of through utilPayFail.
        if (usage.equals("1")) {
            utilPayFail("支付失败");
        }else if (usage.equals("2")) {
            createAliQrcodeListener.createAliQrcodeFail("生成支付宝支付二维码失败");
        }


    }

    @Override
    public void getAliQrcodeSuccess(AliQrcodeEntity entity) {

        Log.i(TAG, "getAliQrcodeSuccess: ===" + entity);
        // The raw code string is rendered to a 300x300 bitmap; the listener gets the oid, orderNo,
        // the string and the bitmap, which is null if the string is empty.
        String codeUrl = entity.getQrCode();
        if(createAliQrcodeListener!=null){
            Bitmap bitmap = new QRCodeUtil().createQRCodeBitmap(codeUrl, 300, 300);
            createAliQrcodeListener.createAliQrcodeSuccess(this.orderEntity.getOid(),this.orderEntity.getOrderNo(),codeUrl,bitmap);
        }
    }

    @Override
    public void getAliQrcodeFail(String code) {

    }

    @Override
    public void createWxpayOrderSuccess(WxpayOrderEntity orderEntity) {
        Log.i(TAG, "createWxpayOrderSuccess: ===" + orderEntity);
        Log.i(TAG, "createWxpayOrderSuccess: 3、支付 微信===");
        // In app mode, the WeChat client is launched; in QR mode, the returned code URL is
        // rendered for the WeChat QR listener.
        if (usage.equals("1")) {
            wxPay(orderEntity);
        } else if (usage.equals("2")) {
            String codeUrl = orderEntity.getCodeUrl();
            if(createWxQrcodeListener!=null){
                Bitmap bitmap = new QRCodeUtil().createQRCodeBitmap(codeUrl, 300, 300);
                createWxQrcodeListener.createWxQrcodeSuccess(this.orderEntity.getOid(),codeUrl,bitmap);
            }
        }

    }

    @Override
    public void createWxpayOrderFail(int code) {
        Log.i(TAG, "createWxpayOrderFail: ===" + code);
        if (usage.equals("1")) {
            utilPayFail("支付失败");
        } else if (usage.equals("2")) {
            // In QR mode, the failure goes to createWxQrcodeListener rather than through
            // utilPayFail.
            createWxQrcodeListener.createWxQrcodeFail("生成微信支付二维码失败");
        }


    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map is posted to mHandler to be handled there.
     */
    private void toAliPay(final String payInfo, String returnUrl) {
        Log.i(TAG, "toAliPay: payinfo===" + payInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }





    /**
     * The no-argument Handler binds to the looper of the thread that constructs this PayUtil. The
     * Alipay status decides the outcome: 9000 saves the result and reports success, 8000 only
     * shows a toast without calling either listener method, and anything else reports failure.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage: msg==="+msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.i(TAG, "handleMessage: ===保存支付结果==");
                        // paySuccess is called right after sending the save request, without
                        // waiting for savePayResultSuccess.
                        savePayResultPresenter.savePayResult(orderEntity.getOid(), orderEntity.getOrderNo(), ""+ Constants.PAY_SUCCESS);
                        payResultListener.paySuccess();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "支付结果确认中");
                    } else {
                        utilPayFail( "支付失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Not one of the view overrides. It receives the WeChat client's result code; 0 leads to a
     * server-side check of the trade state, and any other code fails at once.
     */
    public void getWxSynPayResultSuccess(int code) {
        Log.i(TAG, "getWxSynPayResultSuccess: ===" + code);
        if (code == 0) {
            Log.i(TAG, "onEventMainThread: ===获取支付结果  微信==");
            String tradeType = null;
            if (usage.equals("1")) {
                tradeType = "app";
            } else if (usage.equals("2")) {
                tradeType = "web";
            }
            // The server is asked with "app" for usage "1" and "web" for usage "2"; for any other
            // usage, tradeType stays null.
            wxPayResultPresenter.getWxPayResult(orderEntity.getOid(), tradeType);//交易类型，app：app支付，web：二维码支付
        } else {
            utilPayFail("支付失败");
        }

    }

    @Override
    public void getWxPayResultSuccess(WxPayResultEntity entity) {
        Log.i(TAG, "getWxPayResultSuccess: ===" + entity);
        // Only the exact state "SUCCESS" counts as paid; every other state goes to failure.
        if (entity.getTradeState().equals("SUCCESS")) {
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getWxPayResultSuccess: 保存支付结果 成功===");
            savePayResultPresenter.savePayResult(orderEntity.getOid(), orderEntity.getOrderNo(), ""+ Constants.PAY_SUCCESS);
            payResultListener.paySuccess();
        } else {

            Log.i(TAG, "getWxPayResultSuccess:支付失败===");
            utilPayFail("支付失败");
        }

    }

    @Override
    public void getWxPayResultFail(int code) {
        Log.i(TAG, "getWxPayResultFail: ===" + code);
        utilPayFail("支付失败");

    }

    /**
     * The outcome of saving the result is not passed on; success has already been reported by
     * then.
     */
    @Override
    public void savePayResultSuccess(NoDataJson noDataJson) {

    }

    @Override
    public void savePayResultFail(int code) {
        Log.i(TAG, "savePayResultFail: ===" + code);
    }


    /**
     * The toast is always shown, but payResultListener is null for the order-only and QR
     * constructors, so only the first constructor's caller hears about failures.
     */
    private void utilPayFail(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        if (payResultListener != null) {
            payResultListener.payFail();
        }
    }


    /**
     * Builds the WeChat PayReq from the prepay fields the server signed; packageValue is the fixed
     * string "Sign=WXPay".
     */
    private void wxPay(WxpayOrderEntity model) {

        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";   //微信APPID
        req.partnerId = "YOUR_WX_PARTNER_ID";   //微信支付分配的商户号
        req.prepayId = model.getPrepayId();   //微信返回的支付交易会话ID
        req.packageValue = "Sign=WXPay";

        req.nonceStr = model.getNonceStr();//随机字符串
        req.timeStamp = model.getTimeStamp();//时间戳
        req.sign = model.getPaySign();   //签名

        Log.i(TAG, "weChatPay: appId===" + req.appId);
        Log.i(TAG, "weChatPay: partnerId===" + req.partnerId);
        Log.i(TAG, "weChatPay: prepayId===" + req.prepayId);
        Log.i(TAG, "weChatPay: packageValue===" + req.packageValue);
        Log.i(TAG, "weChatPay: nonceStr===" + req.nonceStr);
        Log.i(TAG, "weChatPay: timeStamp===" + req.timeStamp);
        Log.i(TAG, "weChatPay: sign===" + req.sign);


        // A new API object is created and registered on each call; the request is sent only if the
        // WeChat client is installed and supports the API.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        // 调起微信支付
        boolean isWx = false;
        if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
            isWx = true;
        }
        Log.i(TAG, "weChatPay: is wechat useful===" + isWx);
        if (!isWx) {
            utilPayFail("微信支付不可用，请安装微信客户端");
            return;
        }
        msgApi.sendReq(req);

    }

    /**
     * Returns a fixed RSA sign-type fragment in quoted key=value form.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    //回调
    public interface PayResultListener{
        /**
         * Called from mHandler for Alipay status 9000, or from getWxPayResultSuccess when the
         * trade state is "SUCCESS".
         */
        void paySuccess();
        /**
         * Reached through utilPayFail from any failing step of the in-app path.
         */
        void payFail();
    }

    public interface CreateOidListener{
        /**
         * oid comes from the order the server just created.
         */
        void createOidSuccess(String oid);
        void createOidFail(String error);
    }

    public interface CreateWxQrcodeListener{
        /**
         * bitmap is null if codeUrl is empty.
         */
        void createWxQrcodeSuccess(String oid,String codeUrl,Bitmap bitmap);
        void createWxQrcodeFail(String error);

    }

    public interface CreateAliQrcodeListener{
        /**
         * orderNo is passed as well because the Alipay order was created by orderNo.
         */
        void createAliQrcodeSuccess(String oid,String orderNo,String qrCode, Bitmap bitmap);
        void createAliQrcodeFail(String error);
    }
}
