/*
 * Checkout screen for a membership package: it reads the package and its prices from the launching
 * intent, lets the user pick a payment route and an optional voucher, and shows the amount due.
 * Routes 3 and 4 create an order through CreateOrderNewPresenter, and its createOrderSuccess
 * callback asks AliPresenter or WxPresenter for payment data. The Alipay path then runs ZfbPay
 * directly, while the WeChat path sends a PayReq and waits for an EventBusAfterWeiXinPayInfo
 * event. Route 5 hands the same data to OtherPayNewActivity instead. The fields payType,
 * cardOrderId and selectBean carry the user's choices between click handlers and presenter
 * callbacks, and both in-app success paths end in initPaySuccess.
 */
package com.dralatec.happylearn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.EventBus.EventBusAfterWeiXinPayInfo;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.bridge.newbridge.AliView;
import com.dralatec.happylearn.bridge.newbridge.CardUserListTtfView;
import com.dralatec.happylearn.bridge.newbridge.CreateOrderNewView;
import com.dralatec.happylearn.bridge.newbridge.WxView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CardPackSelectDialog;
import com.dralatec.happylearn.dialog.PaySuccessDialog;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;
import com.dralatec.happylearn.prensenter.CardUserListTtfPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.AliPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.CreateOrderNewPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.WxPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.pay.SoftwareUtil;
import com.dralatec.happylearn.utils.pay.ZfbPay;
import com.dralatec.scaleview.ScaleTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for four presenters, so each presenter reports back through the overridden
 * callback methods below.
 */
public class VipBuyActivity extends BasisActivity implements View.OnClickListener, CreateOrderNewView, AliView, WxView, CardUserListTtfView {
    private LinearLayout sfl_title_left;
    ImageView iv_alipay;
    ImageView iv_wxpay;
    ImageView iv_otherpay;
    LinearLayout ll_coupons;

    TextView tv_name;
    TextView tv_total_fee;
    TextView tv_price;
    TextView tv_pay;
    TextView tv_preferential;
    TextView tv_reporter_price;
    TextView tv_period;
    ScaleTextView tv_sel_card;

    private String targetId;
    private String targetName;
    private String targetPrice;
    private String targetDiscountPrice;
    private String targetSubName;
    private String targetGrade;
    private int targetType;
    private int targetSubId;
    private int targetPeriod;
    /**
     * Voucher order id passed to createOrder and to OtherPayNewActivity; it is null until the
     * voucher dialog reports a choice, and an empty string after the user clears the voucher.
     */
    private String cardOrderId;
    /**
     * Renders every amount with exactly two decimals, so 99 becomes 99.00 and 79.5 becomes 79.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * The voucher currently applied; requestListSuccess checks it so that a reload does not
     * overwrite the label of a chosen voucher.
     */
    private VoucherTtfBean selectBean;
    private CardPackSelectDialog cardPackSelectDialog;

    private CreateOrderNewPresenter createOrderNewPresenter;
    private CardUserListTtfPresenter cardUserListTtfPresenter;

    private AliPresenter aliPresenter;
    private WxPresenter wxPresenter;

    /**
     * Payment route as set in onClick: 3 Alipay, 4 WeChat, 5 other; it starts at 3, so paying
     * without touching a route takes the Alipay path.
     */
    private int payType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        createOrderNewPresenter = new CreateOrderNewPresenter(this);
        aliPresenter = new AliPresenter(this);
        wxPresenter = new WxPresenter(this);
        cardUserListTtfPresenter = new CardUserListTtfPresenter(this);
        // 获得意图对象
        Intent intent = getIntent();
        // 获取购买目标的id
        targetId = intent.getStringExtra("targetId");
        // 获取课程的原价
        targetPrice = intent.getStringExtra("targetPrice");
        // 获取课程的优惠打折的价格
        targetDiscountPrice = intent.getStringExtra("targetDiscountPrice");
        // An absent, empty or zero discount falls back to the full price, so with targetPrice 99
        // and no discount extra every price label shows 99.00.
        if (targetDiscountPrice == null || targetDiscountPrice.length() == 0 || targetDiscountPrice.equals("0.00")) {
            targetDiscountPrice = targetPrice;
        }

        // 获取VIP的name
        targetName = intent.getStringExtra("targetName");
        // Read from the targetGradeDept extra; initData switches on this code to build the name
        // prefix.
        targetGrade = intent.getStringExtra("targetGradeDept");
        // 获取VIP类型
        targetType = intent.getIntExtra("targetType", 0);
        // VIP有效期是几个月
        targetPeriod = intent.getIntExtra("targetPeriod", 0);
        //判断是否是科目会员。-1为全科会员
        targetSubId = intent.getIntExtra("targetSubId", 0);
        targetSubName = intent.getStringExtra("targetSubName");

        // Must come before the getView lookups below, which resolve ids against this layout.
        setContentView(R.layout.activity_vip_buy);
        // 找控件的id创建对象
        sfl_title_left = getView(R.id.sfl_title_left);
        iv_alipay = getView(R.id.iv_alipay);
        iv_wxpay = getView(R.id.iv_wxpay);
        iv_otherpay = getView(R.id.iv_otherpay);
        ll_coupons = getView(R.id.ll_coupons);
        tv_name = getView(R.id.tv_name);
        tv_total_fee = getView(R.id.tv_total_fee);
        tv_price = getView(R.id.tv_price);
        tv_pay = getView(R.id.tv_pay);
        tv_preferential = getView(R.id.tv_preferential);
        tv_reporter_price = getView(R.id.tv_reporter_price);
        tv_sel_card = getView(R.id.tv_sel_card);
        tv_period = getView(R.id.tv_period);

        // 找控件 设置点击事件
        sfl_title_left.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        iv_wxpay.setOnClickListener(this);
        iv_otherpay.setOnClickListener(this);
        ll_coupons.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        // initHead has to create cardPackSelectDialog before loadData sends the voucher request,
        // because requestListSuccess writes into that dialog.
        initData();
        initHead();
        loadData();
    }

    private void initData() {
        // 属性的设置
        targetDiscountPrice = decimalFormat.format(StringUtils.parseDouble(targetDiscountPrice));
        String name;
        // The grade code picks a prefix: 1 junior high, 2 senior high, 3 university, 4 primary.
        // targetSubId -1 selects the all-subject label and any other id uses targetSubName; an
        // unknown code leaves only targetName.
        switch (targetGrade) {
            case "1":
                name = targetSubId == -1 ? "初中全科会员-" : targetSubName + "会员-";
                break;
            case "2":
                name = targetSubId == -1 ? "高中全科会员-" : targetSubName + "会员-";
                break;
            case "3":
                name = targetSubId == -1 ? "大学全科会员-" : targetSubName + "会员-";
                break;
            case "4":
                name = targetSubId == -1 ? "小学全科会员-" : targetSubName + "会员-";
                break;
            default:
                name = "";
                break;
        }
        tv_name.setText(name + targetName);
        tv_period.setText("有效期:" + targetPeriod + "个月");
        tv_price.setText("¥" + targetDiscountPrice);
        tv_reporter_price.setText("¥" + targetDiscountPrice);
        tv_total_fee.setText("¥" + targetDiscountPrice);
    }

    private void initHead() {
        // Runs when the user finishes in the voucher dialog; a null bean means no voucher, which
        // restores the undiscounted totals and the count badge.
        cardPackSelectDialog = new CardPackSelectDialog(mContext, new CardPackSelectDialog.Callback() {
            @Override
            public void finishSelected(VoucherTtfBean bean) {
                selectBean = bean;
                if (bean == null) {
                    cardOrderId = "";
                    if (cardPackSelectDialog.getAvailableCount() > 0)
                        tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
                    else
                        tv_sel_card.setText("暂无可用");
                    tv_preferential.setText("");
                    tv_reporter_price.setText("¥" + targetDiscountPrice);
                    tv_total_fee.setText("¥" + targetDiscountPrice);
                    tv_sel_card.setTextSize(24);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.white));
                    tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
                } else {
                    // This id is what pay() later forwards, so the discount is claimed together
                    // with the order.
                    cardOrderId = bean.voucher_order_id;
                    String  vloume = decimalFormat.format(StringUtils.parseDouble(bean.volume));
                    tv_sel_card.setText("-¥" + vloume);
                    tv_preferential.setText(" | 已优惠¥" + vloume);
                    // The voucher value is subtracted from the formatted discount price, for
                    // example 99.00 minus 20 gives 79.00 for both the reported and the total fee.
                    String price = decimalFormat.format(StringUtils.parseDouble(targetDiscountPrice) - StringUtils.parseDouble(bean.volume));
                    tv_reporter_price.setText("¥" + price);
                    tv_total_fee.setText("¥" + price);
                    // Larger orange text with no background marks an applied voucher, in contrast
                    // to the white-on-red count badge.
                    tv_sel_card.setTextSize(30);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.color_FC552E));
                    tv_sel_card.setBackgroundResource(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each payment icon sets payType and marks only itself with ic_zf_xz, resetting the
            // other two to ic_zf_wxz.
            case R.id.sfl_title_left: // 返回按钮
                payCancelDialog();
                break;
            case R.id.iv_alipay: // 支付宝
                payType = 3;
                iv_alipay.setImageResource(R.mipmap.ic_zf_xz);
                iv_wxpay.setImageResource(R.mipmap.ic_zf_wxz);
                iv_otherpay.setImageResource(R.mipmap.ic_zf_wxz);
                break;
            case R.id.iv_wxpay: // 微信
                payType = 4;
                iv_alipay.setImageResource(R.mipmap.ic_zf_wxz);
                iv_wxpay.setImageResource(R.mipmap.ic_zf_xz);
                iv_otherpay.setImageResource(R.mipmap.ic_zf_wxz);
                break;
            case R.id.iv_otherpay: // 其他支付
                payType = 5;
                iv_wxpay.setImageResource(R.mipmap.ic_zf_wxz);
                iv_alipay.setImageResource(R.mipmap.ic_zf_wxz);
                iv_otherpay.setImageResource(R.mipmap.ic_zf_xz);
                break;
            // Opens the voucher dialog built in initHead; its result returns through
            // finishSelected.
            case R.id.ll_coupons:
                cardPackSelectDialog.show();
                break;
            case R.id.tv_pay: // 支付
                pay();
                break;
            default:
                break;
        }

    }

    private AlertDialog alertDialog;

    /**
     * Back-button path: a confirmation dialog with a custom layout, where member_yes only closes
     * it and keeps the user here, while member_no closes it and finishes the activity.
     */
    public void payCancelDialog() {
        alertDialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_member_paycancel, null);
        // Tapping outside or pressing back cannot close it, so the user has to choose one of the
        // two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // The window's content is set after show(), so the custom layout replaces the default
        // alert content; the transparent background lets the layout's own shape show.
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.findViewById(R.id.member_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.member_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The progress dialog is shown first. Routes 3 and 4 create the same order, and the route is
     * only read again in createOrderSuccess, while route 5 leaves the payment to
     * OtherPayNewActivity.
     */
    private void pay() {
        showProgressDialog("", "正在支付请稍后");
        if (payType == 3) {
            // 支付宝支付
            createOrderNewPresenter.createOrder(targetId, "6", cardOrderId);
        } else if (payType == 4) {
            // 微信支付
            boolean isInstalled = SoftwareUtil.isWeixinAvilible(mContext);
            // The WeChat app must be installed before an order is created, so no order is created
            // that cannot be paid; otherwise the progress dialog is closed and a hint is shown.
            if (isInstalled) {
                // 创建订单
                createOrderNewPresenter.createOrder(targetId, "6", cardOrderId);
            } else {
                dismissProgressDialog();
                showToast("亲，请先安装微信");
            }
        } else if (payType == 5) {
            // 跳转到第三方支付
            Intent intent = new Intent(VipBuyActivity.this, OtherPayNewActivity.class);
            // Passes the voucher id, the full price and the formatted discount price, so the other
            // screen can work with the same totals as this one.
            intent.putExtra("BUY_TARGET_ID", "" + targetId);
            intent.putExtra("CARD_ORDER_ID", "" + cardOrderId);
            intent.putExtra("PRICE", targetPrice);
            intent.putExtra("DISCOUNT_PRICE", targetDiscountPrice);
            intent.putExtra("VIP_PACKAGE", targetName);
            intent.putExtra("BUY_TYPE", "6");
            intent.putExtra("type", targetType);
            startActivity(new Intent(intent));
        }
    }

    /**
     * Any route other than 3 goes to WeChat here, which holds because only routes 3 and 4 call
     * createOrder; the returned pay id keys the payment request.
     */
    @Override
    public void createOrderSuccess(OrderEntity bean) {
        // 判断支付的类型，然后调用订单id去创建支付订单
        if (payType == 3) {
            // 支付宝支付
            aliPresenter.aliPay(bean.getPay_id());
        } else {
            // 微信支付
            wxPresenter.wxPay(bean.getPay_id());
        }
    }

    @Override
    public void createOrderFail(String code, String message) {
        dismissProgressDialog();
        // Error code -4015 gets the already-bought message, and any other code gets a generic
        // order failure toast.
        if (code.equals("-4015")) {
            showShortToast("您已购买过该课程");
        } else {
            showShortToast("创建订单失败");
        }
    }

    /**
     * response_body is handed unchanged to ZfbPay.pay, and its listener routes success to
     * initPaySuccess and failure to a toast.
     */
    @Override
    public void getAliSuccess(PayEntity bean) {
        dismissProgressDialog();
        // 调用支付宝支付
        String data = bean.response_body;
        ZfbPay zfbPay = new ZfbPay((Activity) mContext, new ZfbPay.PayResultListener() {

            @Override
            public void paySucess() {
                // 支付成功
                initPaySuccess();
            }

            @Override
            public void payFail(String... count) {
                dismissProgressDialog();
                showShortToast("支付失败");
            }
        });
        zfbPay.pay(data);
    }

    @Override
    public void getAliFail(String code, String message) {
        dismissProgressDialog();
        showShortToast("支付失败");
    }

    @Override
    public void getWxSuccess(PayEntity bean) {
        dismissProgressDialog();
        // Builds a WeChat Pay request from the prepay id, nonce, timestamp and signature returned
        // by the server, with a fixed package value; this activity learns the outcome from the
        // EventBusAfterWeiXinPayInfo handler below.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
        PayReq request = new PayReq();
        request.appId = "WX_APP_ID_PLACEHOLDER";
        request.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
        request.prepayId = bean.prepayid;  // 预付款单号,唯一
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.noncestr;
        request.timeStamp = bean.timestamp;
        request.sign = bean.sign;
        msgApi.sendReq(request);
    }

    @Override
    public void getWxFail(String code, String message) {
        dismissProgressDialog();
        showShortToast("支付失败");
    }

    @Subscribe
    public void onEventMainThread(EventBusAfterWeiXinPayInfo event) {
        // Code 0 counts as success; any other code closes the progress dialog and reports failure.
        if (event.getCode() == 0) {
            initPaySuccess();
        } else {
            dismissProgressDialog();
            showShortToast("支付失败");
        }
    }

    /**
     * Records membership as "1" under Constants.IS_MEMBER, then shows the success dialog; the
     * amount is tv_total_fee without its leading ¥, so "¥79.00" becomes "79.00" and reflects any
     * applied voucher.
     */
    public void initPaySuccess() {
        dismissProgressDialog();
        ACache.get(this).put(Constants.IS_MEMBER, "1");
        PaySuccessDialog dialog = new PaySuccessDialog(mContext, new PaySuccessDialog.Callback() {
            @Override
            public void checkOk() {
                // Confirming the success dialog closes the checkout screen.
                finish();
            }
        });
        dialog.setData(targetSubId, targetSubName,tv_total_fee.getText().toString().substring(1), targetPeriod);
        dialog.show();
        showShortToast("支付成功");
    }

    /**
     * Reloads vouchers each time the screen returns to the foreground, for example after
     * OtherPayNewActivity, so the available count stays current.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * Fetches vouchers for targetId with the same type "6" used for orders; the progress dialog is
     * closed in requestListSuccess or requestFail.
     */
    private void loadData() {
        showProgressDialog("", "正在加载请稍后..");
        cardUserListTtfPresenter.getList(targetId, "6");
    }

    @Override
    public void requestTotleSuccess(String num) {

    }

    /**
     * Feeds the list to the dialog, which counts the available vouchers, and redraws the label
     * only while no voucher is applied. An empty list or zero available vouchers gives a grey
     * label at size 28.
     */
    @Override
    public void requestListSuccess(List<VoucherTtfBean> data) {
        dismissProgressDialog();
        cardPackSelectDialog.setData(data);
        if (!ListUtil.isEmpty(data) && 0 < cardPackSelectDialog.getAvailableCount()) {
            if (selectBean == null) {
                tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
                tv_sel_card.setTextSize(24);
                tv_sel_card.setTextColor(getResources().getColor(R.color.white));
                tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
            }
        } else {
            if (selectBean == null) {
                tv_sel_card.setText("暂无可用");
                tv_sel_card.setTextSize(28);
                tv_sel_card.setTextColor(getResources().getColor(R.color.color_323332));
                tv_sel_card.setBackgroundResource(0);
            }
        }
    }

    @Override
    public void requestFail(String code, String message) {
        dismissProgressDialog();
    }

    /**
     * Receives events of any type; only the string GOTO_MY_CENTER closes this screen, with
     * RESULT_OK.
     */
    @Subscribe
    public void onEventMainThread(Object object) {
        if (object.equals("GOTO_MY_CENTER")) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
