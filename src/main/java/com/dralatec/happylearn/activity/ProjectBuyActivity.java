/*
 * Runs the checkout for one item, whose id, name and price arrive as intent extras. A voucher list
 * is loaded on create and again on restart, and the voucher chosen in CardPackSelectDialog changes
 * the displayed price and the voucher order id. Paying first creates an order, then asks the
 * Alipay or WeChat presenter for payment data using the order's pay id, and then hands that data
 * to the matching SDK. An Alipay result comes back through a listener, and a WeChat result comes
 * back as an EventBus event. The activity finishes on success.
 */
package com.dralatec.happylearn.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.dralatec.happylearn.dialog.CardPackSelectDialog;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;
import com.dralatec.happylearn.prensenter.CardUserListTtfPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.AliPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.CreateOrderNewPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.WxPresenter;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.PayUtil;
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

public class ProjectBuyActivity extends BasisActivity implements View.OnClickListener, CreateOrderNewView, AliView, WxView, CardUserListTtfView {

    private LinearLayout sfl_title_left;
    ImageView iv_alipay;
    ImageView iv_wxpay;
    LinearLayout ll_coupons;
    TextView tv_name;
    TextView tv_total_fee;
    TextView tv_price;
    TextView tv_pay;
    TextView tv_preferential;
    TextView tv_reporter_price;
    ScaleTextView tv_sel_card;
    private AlertDialog alertDialog;
    private WxPresenter wxPresenter;
    private AliPresenter aliPresenter;
    private CreateOrderNewPresenter createOrderNewPresenter;
    private CardUserListTtfPresenter cardUserListTtfPresenter;
    private String targetId, targetName, targetPrice;
    /**
     * Formats every amount with two decimals, so "99.9" is shown as "99.90".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private CardPackSelectDialog cardPackSelectDialog;
    /**
     * Stay null until the voucher dialog reports a choice; after that, a cleared choice sets
     * cardOrderId to "", and a voucher sets it to that voucher's order id.
     */
    private VoucherTtfBean selectBean;
    private String cardOrderId;

    /**
     * Only the two pay buttons change this value, and both order creation and createOrderSuccess
     * branch on it.
     */
    private int payType = 3;//3支付宝 4微信
    private PayUtil payUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        // Presenters are created before loadData at the end of this method, which already calls
        // cardUserListTtfPresenter.
        createOrderNewPresenter = new CreateOrderNewPresenter(this);
        aliPresenter = new AliPresenter(this);
        wxPresenter = new WxPresenter(this);
        cardUserListTtfPresenter = new CardUserListTtfPresenter(this);

        targetId = getIntent().getStringExtra("targetId");
        targetPrice = getIntent().getStringExtra("targetPrice");
        targetName = getIntent().getStringExtra("targetName");
        // The layout must be set before any getView lookup below.
        setContentView(R.layout.activity_project_buy);
        sfl_title_left = getView(R.id.sfl_title_left);
        iv_alipay = getView(R.id.iv_alipay);
        iv_wxpay = getView(R.id.iv_wxpay);
        ll_coupons = getView(R.id.ll_coupons);
        tv_name = getView(R.id.tv_name);
        tv_total_fee = getView(R.id.tv_total_fee);
        tv_price = getView(R.id.tv_price);
        tv_pay = getView(R.id.tv_pay);
        tv_preferential = getView(R.id.tv_preferential);
        tv_reporter_price = getView(R.id.tv_reporter_price);
        tv_sel_card = getView(R.id.tv_sel_card);

        sfl_title_left.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        iv_wxpay.setOnClickListener(this);
        ll_coupons.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        initData();
        initHead();
        loadData();
    }


    private void initData() {
        // Replaces the raw extra with its formatted form, so later voucher math parses the
        // two-decimal text.
        targetPrice = decimalFormat.format(StringUtils.parseDouble(targetPrice));
        tv_name.setText(targetName);
        tv_price.setText("¥" + targetPrice);
        tv_reporter_price.setText("¥" + targetPrice);
        tv_total_fee.setText("¥" + targetPrice);

    }

    private void initHead() {

        cardPackSelectDialog = new CardPackSelectDialog(mContext, new CardPackSelectDialog.Callback() {
            @Override
            public void finishSelected(VoucherTtfBean bean) {
                // Runs whenever the dialog closes with a choice or with none, and rewrites the
                // voucher label and both price fields.
                selectBean = bean;
                // With no voucher, the prices go back to the full price, and the label shows
                // either the available count or an empty state.
                if (bean == null) {
                    cardOrderId = "";
                    if (cardPackSelectDialog.getAvailableCount() > 0) {

                        tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
                    } else {
                        tv_sel_card.setText("暂无可用");
                    }
                    tv_preferential.setText("");
                    tv_reporter_price.setText("¥" + targetPrice);
                    tv_total_fee.setText("¥" + targetPrice);
                    tv_sel_card.setTextSize(24);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.white));
                    tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
                } else {
                    cardOrderId = bean.voucher_order_id;

                    // For example, a price of 99.90 and a voucher volume of 10 give "-¥10.00" on
                    // the label and ¥89.90 in both totals.
                    String d = decimalFormat.format(StringUtils.parseDouble(bean.volume));
                    tv_sel_card.setText("-¥" + d);
                    tv_preferential.setText(" | 已优惠¥" + d);
                    String afterPrice = decimalFormat.format(StringUtils.parseDouble(targetPrice) - StringUtils.parseDouble(bean.volume));
                    tv_reporter_price.setText("¥" + afterPrice);
                    tv_total_fee.setText("¥" + afterPrice);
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
            case R.id.iv_alipay:
                payType = 3;
                iv_alipay.setImageResource(R.mipmap.ic_zf_xz);
                iv_wxpay.setImageResource(R.mipmap.ic_zf_wxz);
                break;
            case R.id.iv_wxpay:
                payType = 4;
                iv_wxpay.setImageResource(R.mipmap.ic_zf_xz);
                iv_alipay.setImageResource(R.mipmap.ic_zf_wxz);
                break;
            case R.id.ll_coupons:
                // Opens the dialog whose data requestListSuccess supplied.
                cardPackSelectDialog.show();
                break;
            case R.id.sfl_title_left:
                payCancelDialog();
                break;
            case R.id.tv_pay:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. zhuanti_yes only closes it
     * and keeps the checkout, while zhuanti_no also finishes the activity.
     */
    public void payCancelDialog() {

        alertDialog = new AlertDialog.Builder(mContext).create();
        View inflate = View.inflate(mContext, R.layout.dialog_zhuanti_paycancel, null);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(inflate);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.findViewById(R.id.zhuanti_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.zhuanti_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

    }


    private void pay() {
        // The progress dialog stays open through order creation and the payment request, and each
        // callback closes it.
        showProgressDialog("", "正在支付请稍后");
        if (payType == 3) {///支付宝
            createOrderNewPresenter.createOrder(targetId, "1",cardOrderId);
            //微信支付
        } else if (payType == 4) {
            // WeChat is checked before any order is created, so no order exists when the app is
            // missing.
            if (SoftwareUtil.isWeixinAvilible(mContext)) {
                createOrderNewPresenter.createOrder(targetId, "1",cardOrderId);
            } else {
                dismissProgressDialog();
                showToast("亲，请先安装微信");
            }
        }
    }

    @Override
    public void createOrderSuccess(OrderEntity orderEntity) {
        // Uses the payment type as it is when the order returns, then requests SDK data for the
        // order's pay id.
        if (payType == 3) {
            aliPresenter.aliPay(orderEntity.getPay_id());
        } else {
            wxPresenter.wxPay(orderEntity.getPay_id());
        }
    }

    @Override
    public void createOrderFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        // Error code -4015 produces the already-purchased message, and every other code produces a
        // generic failure.
        if (errorCode.equals("-4015")) {
            showShortToast("您已购买过该课程");
        } else {
            showShortToast("创建订单失败");
        }
    }

    @Override
    public void getAliSuccess(PayEntity payEntity) {
        dismissProgressDialog();
        // The response body is the signed order string that ZfbPay passes to the Alipay SDK;
        // success closes the page.
        String sign = payEntity.response_body;
        ZfbPay mZfbPay = new ZfbPay((Activity) mContext, new ZfbPay.PayResultListener() {
            @Override
            public void paySucess() {
                dismissProgressDialog();
                finish();
            }

            @Override
            public void payFail(String... msg) {
                dismissProgressDialog();
                showShortToast("支付失败");
            }
        });
        mZfbPay.pay(sign);
    }

    @Override
    public void getAliFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        showShortToast("支付失败");
    }

    @Override
    public void getWxSuccess(PayEntity payEntity) {
        dismissProgressDialog();
        // The prepay id, nonce, timestamp and sign come from the server, and the remaining fields
        // are fixed. The result arrives later through onEventMainThread.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER");
        PayReq request = new PayReq();
        request.appId = "WECHAT_APP_ID_PLACEHOLDER";
        request.partnerId = "WECHAT_PARTNER_ID_PLACEHOLDER";
        request.prepayId = payEntity.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payEntity.noncestr;
        request.timeStamp = payEntity.timestamp;
        request.sign = payEntity.sign;
        msgApi.sendReq(request);

    }

    @Override
    public void getWxFail(String errorCode, String errorMsg) {
        dismissProgressDialog();
        showShortToast("支付失败");
    }

    @Subscribe()
    public void onEventMainThread(EventBusAfterWeiXinPayInfo event) {
        // A code of 0 means the WeChat payment succeeded, and any other code is shown as a
        // failure.
        if (event.getCode() == 0) {//支付成功
            dismissProgressDialog();
            finish();
        } else {
            dismissProgressDialog();
            showShortToast("支付失败");
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the vouchers on return, for example after leaving to pay, so the available count
        // stays current.
        super.onRestart();
        loadData();
    }

    private void loadData() {
        showProgressDialog("", "正在加载请稍后..");
        //请求可用卡券列表
        cardUserListTtfPresenter.getList(targetId, "1");
    }


    @Override
    public void requestTotleSuccess(String totle) {

    }

    @Override
    public void requestListSuccess(List<VoucherTtfBean> voucherBeanList) {
        // The dialog receives the list first, because the available count it reports is used just
        // below.
        dismissProgressDialog();
        cardPackSelectDialog.setData(voucherBeanList);
        if (!ListUtil.isEmpty(voucherBeanList) && cardPackSelectDialog.getAvailableCount() > 0) {
            // The label changes only while no voucher is chosen, so a reload keeps the user's
            // selection showing.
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
    public void requestFail(String errorCode, String errorMsg) {
        // A failed voucher request leaves the label as it was and only closes the progress dialog.
        dismissProgressDialog();

    }
}
