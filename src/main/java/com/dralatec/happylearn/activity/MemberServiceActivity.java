/*
 * Sells membership packages: the user picks a grade department and subject, optionally applies a
 * voucher, and pays through the ZfbPay or WeChat flow or through OtherPayNewActivity. Package data
 * arrives in getMemberOptionSuccess, and choosing a grade groups the options by subject into
 * listMap, fills the subject banner, and through setAdapterData selects the first option and sets
 * the price fields. Each selection calls loadCardList, whose answer in requestListSuccess fills
 * the voucher dialog. Payment runs in a fixed order: pay button, chosePayWayPopup, payWay,
 * createOrder, createOrderSuccess, the matching pay presenter, the SDK call, and then
 * initPaySuccess. The price and order fields (buyTargetId, vprice, cardVprice, cardOrderId,
 * payWay) are shared by all these steps and must be set before paying.
 */
package com.dralatec.happylearn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.m7.imkfsdk.KfStartHelper;
import com.dralatec.happylearn.EventBus.EventBusAfterWeiXinPayInfo;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.VipOptionsAdapter;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.MemberOptionView;
import com.dralatec.happylearn.bridge.newbridge.AliView;
import com.dralatec.happylearn.bridge.newbridge.CardUserListTtfView;
import com.dralatec.happylearn.bridge.newbridge.CreateOrderNewView;
import com.dralatec.happylearn.bridge.newbridge.MemVipDescView;
import com.dralatec.happylearn.bridge.newbridge.WxView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CardPackSelectDialog;
import com.dralatec.happylearn.dialog.PaySuccessDialog;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.model.bean.MemberOptionEntity;
import com.dralatec.happylearn.model.bean.OrderEntity;
import com.dralatec.happylearn.model.bean.newbean.MemVipDescBean;
import com.dralatec.happylearn.model.bean.newbean.PayEntity;
import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;
import com.dralatec.happylearn.popup.ChosePayWayPopup;
import com.dralatec.happylearn.prensenter.CardUserListTtfPresenter;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.MemberOptionPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.AliPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.CreateOrderNewPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.MemVipDescPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.WxPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.utils.okhttp.CurrentInTimeScope;
import com.dralatec.happylearn.utils.pay.SoftwareUtil;
import com.dralatec.happylearn.utils.pay.ZfbPay;
import com.dralatec.happylearn.view.GradePopupMenu;
import com.dralatec.happylearn.view.TagPager;
import com.dralatec.happylearn.view.banner.CardBanner;
import com.dralatec.happylearn.view.banner.ConvenientBanner;
import com.dralatec.happylearn.view.banner.holder.CBViewHolderCreator;
import com.dralatec.happylearn.view.banner.holder.Holder;
import com.dralatec.happylearn.view.banner.listener.OnItemClickListener;
import com.dralatec.scaleview.ScaleTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for several presenters at once; each presenter calls back into one of the
 * implemented view interfaces, and these callbacks drive the screen.
 */
public class MemberServiceActivity extends BasisActivity implements View.OnClickListener,
        MemberOptionView,
        ChosePayWayPopup.ChosePayWayListener,
        ImageinfoView,
        OnItemClickListener,
        TagPager.OnTagChangeListener,
        CreateOrderNewView,
        AliView,
        WxView,
        MemVipDescView, CardUserListTtfView {
    private static final String TAG = "MemberActivity";
    /**
     * Set in initView and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance does not clear a newer one's reference.
     */
    public static MemberServiceActivity memberServiceActivity = null;
    private FragmentManager fragmentManager;
    private MemberOptionPresenter memberOptionPresenter;
    private CreateOrderNewPresenter createOrderNewPresenter;
    private AliPresenter aliPresenter;
    private WxPresenter wxPresenter;
    private MemVipDescPresenter memVipDescPresenter;
    private ChosePayWayPopup chosePayWayPopup;
    private TextView mPayNowTv;
    private TagPager tagPager;
    private View no_internet_layout;
    private TextView tv_refresh, tv_preferential, tv_division;
    /**
     * Toggled by the switch button; when true, the pay button opens OtherPayNewActivity instead of
     * the pay-way popup.
     */
    private boolean openOtherPay = false;
    /**
     * 用户是否同意付费协议
     */
    private boolean isAgreeProtocol = true;

    private ImageView iv_xjt;

    private ScaleTextView tv_sel_card;

    private ImagePresenter imagePresenter;

    private CardBanner mBanner;

    private ConvenientBanner advertising_banner;

    private RecyclerView mMemberOptionsRv;

    private ImageView serviceIv;

    private VipOptionsAdapter vipOptionsAdapter;

    private TextView mPayProtocolTv;
    private TextView mPayMoneyTv;

    private int subjectId;
    private String subjectName;
    private int buyTargetId; //购买的ID
    private String price;//原价
    private String discountPrice;//折扣价
    private String vprice;//实付价：有折扣价时取折扣价，否则取原价
    /**
     * Order id of the chosen voucher, passed to createOrder and to OtherPayNewActivity; it is
     * reset to an empty string whenever the package or grade changes.
     */
    private String cardOrderId;
    /**
     * Price after the voucher is subtracted; empty when no voucher is chosen, and initPaySuccess
     * shows it in preference to vprice when it is set.
     */
    private String cardVprice;
    private String vipPackage; //套餐名
    private int period;//套餐天数
    /**
     * Remembered from the popup so that createOrderSuccess, which arrives later, knows which pay
     * presenter to call.
     */
    private int payWay;

    private GradePopupMenu gradePopupMenu;

    private LinearLayout ll_coupons;
    private LinearLayout mActivateCardLl;
    private TextView mSwitchBtnTv;
    /**
     * Always two decimals: 99.5 becomes "99.50", and 20 becomes "20.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");


    /**
     * Last voucher list received; the availability labels read it synchronously, before the list
     * request they just started has answered.
     */
    List<VoucherTtfBean> myCards = new ArrayList<>();
    private UploadPageStatisticsUtil util;

    /**
     * initView must run before initData, because initData writes to mPayNowTv and tagPager, which
     * only initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private CardPackSelectDialog cardPackSelectDialog;
    private CardUserListTtfPresenter cardUserListTtfPresenter;
    /**
     * Ensures the "use a voucher" long toast appears once per activity instance, on the first list
     * that has usable vouchers.
     */
    private boolean isFirst = true;

    /**
     * Binds views and click listeners, builds the option list adapter, reads the launch type extra
     * into mType, and starts page statistics.
     */
    private void initView() {
        setContentView(R.layout.activity_member_service);
        memberServiceActivity = this;
        cardUserListTtfPresenter = new CardUserListTtfPresenter(this);
        mType = getIntent().getIntExtra("type", 0);
        fragmentManager = getSupportFragmentManager();
        no_internet_layout = getView(R.id.no_internet_layout);
        tv_refresh = getView(R.id.tv_refresh);
        mPayMoneyTv = getView(R.id.tv_pay_money);
        mPayNowTv = getView(R.id.tv_pay_now);
        serviceIv = getView(R.id.serviceIv);
        mMemberOptionsRv = getView(R.id.rv_member_options);
        tv_preferential = getView(R.id.tv_preferential);
        View title_left = getView(R.id.sfl_title_left);
        tv_division = getView(R.id.tv_division);
        iv_xjt = getView(R.id.iv_xjt);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        mMemberOptionsRv.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMemberOptionsRv.setLayoutManager(layoutManager);

        mBanner = getView(R.id.banner);
        mPayProtocolTv = findViewById(R.id.tv_pay_protocol);
        mActivateCardLl = findViewById(R.id.ll_activate_card);
        mSwitchBtnTv = findViewById(R.id.switch_button);
        ll_coupons = findViewById(R.id.ll_coupons);
        tv_sel_card = findViewById(R.id.tv_sel_card);
        advertising_banner = getView(R.id.advertising_banner);
        this.tagPager = (TagPager) getView(R.id.tagPager);
        tv_division.setOnClickListener(this);
        title_left.setOnClickListener(this);
        mSwitchBtnTv.setOnClickListener(this);
        ll_coupons.setOnClickListener(this);
        mPayProtocolTv.setOnClickListener(this);
        mPayNowTv.setOnClickListener(this);
        mActivateCardLl.setOnClickListener(this);
        serviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Custom();

            }
        });
        initAdapter();
        util = new UploadPageStatisticsUtil(this);

        // Source tracking: fromTargetType "0" or "1" sends sub-type "1"; any other value,
        // including a missing extra, sends an empty sub-type.
        String fromTargetId = getIntent().getStringExtra("fromTargetId");
        String fromTargetType = getIntent().getStringExtra("fromTargetType");
        String fromSubTargetType = "";
        if ("0".equals(fromTargetType) || "1".equals(fromTargetType)) {
            fromSubTargetType = "1";
        }
        util.startUpload("", fromTargetId, Constants.TARGET_VIP, fromTargetType, fromSubTargetType);
    }

    /**
     * Opens customer-service chat with the cached UID, which is read as an Integer and
     * URL-encoded, and with the cached nickname. Outside 9:00–24:00 it only adds a toast and still
     * opens the chat.
     */
    public void Custom() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        boolean isInTime = CurrentInTimeScope.isCurrentInTimeScope(9, 0, 24, 0);
        if (!isInTime) {
            showShortToast("客服回复时间9点~24点");
        }
        String uidText = ((Integer) ACache.get().getAsObject(Constants.UID)).intValue() + "";
        String uid = StringUtils.URLEconer(uidText);
        String nick_name = ACache.get().getAsString(Constants.NICKNAME);

        KfStartHelper helper = new KfStartHelper(this);

        helper.initSdkChat("YOUR_KF_ACCESS_ID", nick_name, uid);
    }

    /**
     * Also the retry path from the no-network layout, so each call recreates the popup and
     * presenters and reloads the package data.
     */
    private void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The cached membership flag picks the pay button label ("2" or "1"); any other value
        // keeps the layout's text until an option is selected.
        String isMember = ACache.get(this).getAsString(Constants.IS_MEMBER);
        if (isMember.equals("2")) {
            mPayNowTv.setText("确认支付");
        } else if (isMember.equals("1")) {
            mPayNowTv.setText("立即续费");
        }
        chosePayWayPopup = new ChosePayWayPopup(this, this);
        imagePresenter = new ImagePresenter(this);
        memberOptionPresenter = new MemberOptionPresenter(this);
        //加载套餐数据
        this.memberOptionPresenter.init();
        // The package request is sent before initHead runs, so cardPackSelectDialog exists only
        // because the answer arrives asynchronously after initData has finished.
        loadData();
        initHead();
        initFragment();
        tagPager.setFill(true);
        tagPager.initUI(this, "会员详情", "用户评价");
        createOrderNewPresenter = new CreateOrderNewPresenter(this);
        aliPresenter = new AliPresenter(this);
        wxPresenter = new WxPresenter(this);
        memVipDescPresenter = new MemVipDescPresenter(this);
    }

    /**
     * Both fragments are declared in the layout and found by id; index 0 is detail and index 1 is
     * evaluation, matching the tab order passed to tagPager.initUI.
     */
    private void initFragment() {
        allFragment = new Fragment[2];
        allFragment[0] = fragmentManager.findFragmentById(R.id.fragment_vipDetail);
        allFragment[1] = fragmentManager.findFragmentById(R.id.fragment_vipEvaluate);
        changeFragment(allFragment[0]);
    }

    private Fragment[] allFragment;

    /**
     * Hides every fragment, then shows the chosen one; commitAllowingStateLoss lets this run even
     * after the activity's state has been saved.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        hideAll(ft);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    private void hideAll(FragmentTransaction ft) {
        // Entries not found in the layout stay null and are skipped.
        for (Fragment f : allFragment) {
            if (f != null) {
                ft.hide(f);
            }
        }
    }

    /**
     * The tab index from TagPager indexes allFragment directly, so only 0 and 1 are valid.
     */
    @Override
    public void onChange(int choice) {
        changeFragment(allFragment[choice]);
    }

    /**
     * Shows the advert banner rotating every 3000 ms; a null or empty list hides it instead.
     */
    @Override
    public void imageSuccess(List<ImageList> data) {
        if (data != null && data.size() > 0) {
            advertising_banner.setVisibility(View.VISIBLE);
            advertising_banner.setPages(new CBViewHolderCreator<AdvImageHolderView>() {
                        @Override
                        public AdvImageHolderView createHolder() {
                            return new AdvImageHolderView();
                        }
                    }, data
            ).startTurning(3000)
                    .setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                    .setOnItemClickListener(this);

        } else {
            advertising_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestListSuccess(List<VoucherTtfBean> voucherTtfBeans) {
        dismissProgressDialog();
        myCards = voucherTtfBeans;
        cardPackSelectDialog.setData(voucherTtfBeans);
        for (VoucherTtfBean bean : myCards) {
            if (StringUtils.parseInt(bean.id) == cardId) {
                return;
            }
        }
        // Zero usable vouchers, as counted by the dialog, is treated like an empty list: grey
        // "none" text with no red badge.
        if (ListUtil.isEmpty(voucherTtfBeans) || cardPackSelectDialog.getAvailableCount() <= 0) {
            tv_sel_card.setText("暂无可用");
            tv_sel_card.setTextSize(28);
            tv_sel_card.setTextColor(getResources().getColor(R.color.color_323332));
            tv_sel_card.setBackgroundResource(0);
        } else {
            tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
            tv_sel_card.setTextSize(24);
            tv_sel_card.setTextColor(getResources().getColor(R.color.white));
            tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
            if (isFirst) {
                isFirst = false;
                showLongToast("小可爱，使用优惠券支付更划算喔~");
            }
        }
    }

    /**
     * Creates the voucher dialog; its callback gets null when the user clears the choice and a
     * bean when a voucher is picked, and both paths rewrite the pay amount.
     */
    private void initHead() {
        cardPackSelectDialog = new CardPackSelectDialog(mContext, new CardPackSelectDialog.Callback() {
            @Override
            public void finishSelected(VoucherTtfBean bean) {
                // Clearing the choice resets all three voucher fields, with cardId set to -1, so
                // initPaySuccess and requestListSuccess treat it as no voucher.
                if (bean == null) {
                    cardVprice = "";
                    cardOrderId = "";
                    cardId = -1;
                    if (cardPackSelectDialog.getAvailableCount() <= 0) {
                        tv_sel_card.setText("暂无可用");
                    } else {
                        tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
                    }
                    tv_preferential.setText("");
                    mPayMoneyTv.setText("¥" + StringUtils.formatPoint(vprice, "#0"));
                    tv_sel_card.setTextSize(24);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.white));
                    tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
                } else {
                    // The amount to pay is vprice minus the voucher volume: vprice "99.00" and
                    // volume "20" give 79.0, formatted with the "#0" pattern, and the label shows
                    // "-¥20.00".
                    cardOrderId = bean.voucher_order_id;
                    cardId = StringUtils.parseInt(bean.id);
                    String volu = decimalFormat.format(StringUtils.parseDouble(bean.volume));
                    tv_sel_card.setText("-¥" + volu);
                    tv_preferential.setText(" | 已优惠¥" + volu);
                    cardVprice = StringUtils.formatPoint(StringUtils.parseDouble(vprice) - StringUtils.parseDouble(bean.volume), "#0");
                    mPayMoneyTv.setText("¥" + cardVprice);
                    tv_sel_card.setTextSize(30);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.color_FC552E));
                    tv_sel_card.setBackgroundResource(0);
                }
            }
        });
    }

    /**
     * Shows a blocking progress dialog that getMemberOptionSuccess or getMemberOptionFail
     * dismisses.
     */
    private void loadData() {
        showProgressDialog("", "正在加载，请稍后");
        memberOptionPresenter.getMemberOption();
    }

    /**
     * Type "6" is the same buy type sent to createOrder and OtherPayNewActivity; the progress
     * dialog is dismissed in requestListSuccess.
     */
    private void loadCardList(String buytargetId) {
        showProgressDialog("", "正在加载请稍后..");
        cardUserListTtfPresenter.getList(buytargetId, "6");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_pay_protocol:  //支付协议
                startActivity(new Intent(this, PayProtocolActivity.class));
                break;
            // Forwards the launch type so the activation screen receives the same mType.
            case R.id.ll_activate_card:
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", mType);
                AppUtils.forwardStartActivity(mContext, ActivateCardActivity.class, mBundle, false);

                break;
            case R.id.switch_button:  //更换支付方式
                if (openOtherPay == false) {
                    openOtherPay = true;
                    mSwitchBtnTv.setBackgroundResource(R.mipmap.acache_start_btn);
                } else {
                    openOtherPay = false;
                    mSwitchBtnTv.setBackgroundResource(R.mipmap.acache_stop_btn);
                }
                break;
            case R.id.sfl_title_left:
                finish();
                break;
            case R.id.tv_pay_now: //确认支付
                if (isAgreeProtocol) {
                    if (openOtherPay == true) {
                        // Passes the current package and voucher state as string extras, so a
                        // package must already be selected for the IDs and prices to be
                        // meaningful.
                        Intent mIntent = new Intent(this, OtherPayNewActivity.class);
                        mIntent.putExtra("BUY_TARGET_ID", "" + buyTargetId);
                        mIntent.putExtra("CARD_ORDER_ID", "" + cardOrderId);
                        mIntent.putExtra("PRICE", price);
                        mIntent.putExtra("DISCOUNT_PRICE", "" + discountPrice);
                        mIntent.putExtra("VIP_PACKAGE", vipPackage);
                        mIntent.putExtra("BUY_TYPE", "6");
                        mIntent.putExtra("type", mType);
                        startActivity(new Intent(mIntent));
                    } else {
                        // Anchored to the bottom and lifted by the navigation bar height, because
                        // initData makes the navigation bar translucent and the window draws
                        // beneath it.
                        chosePayWayPopup.showAtLocation(mPayNowTv,
                                Gravity.BOTTOM, 0, ChosePayWayPopup.getNavigationBarHeight(this));
                    }
                    // Records a statistics event on each press that passes the protocol check,
                    // whichever pay route is taken.
                    util.startUpload("", Constants.TARGET_VIP, Constants.SUB_TARGET_OPEN_VIP);
                } else {
                    Toast.makeText(this, "请同意用户付费协议", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_division: //学部选择
                // The menu exists only after getMemberOptionSuccess, so taps before the packages
                // load do nothing.
                if (gradePopupMenu != null) {
                    gradePopupMenu.showMenu(tv_division);
                    iv_xjt.setImageResource(R.mipmap.ic_hy_xjt2);
                }
                break;
            case R.id.ll_coupons:  //优惠券
                cardPackSelectDialog.show();
                break;
        }
    }

    /**
     * Called by the pay-way popup. Way 3 and way 4 both create the same order with buy type "6"
     * and the current voucher order id; way 4 first checks that WeChat is installed and otherwise
     * dismisses the progress dialog and tells the user.
     */
    @Override
    public void payWay(int payWay) {
        this.payWay = payWay;
        showProgressDialog("", "正在支付请稍后");
        if (this.payWay == 3)
            createOrderNewPresenter.createOrder("" + buyTargetId, "6", cardOrderId);
        else if (this.payWay == 4) {
            if (SoftwareUtil.isWeixinAvilible(mContext)) {
                createOrderNewPresenter.createOrder(buyTargetId + "", "6", cardOrderId);
            } else {
                dismissProgressDialog();
                showToast("亲，请先安装微信");
            }
        }
    }

    /**
     * Runs on success from either pay route: caches the member flag as "1" and shows the success
     * dialog with the voucher price when one was used, else vprice.
     */
    public void initPaySuccess() {
        dismissProgressDialog();
        ACache.get(this).put(Constants.IS_MEMBER, "1");
        PaySuccessDialog dialog = new PaySuccessDialog(mContext, new PaySuccessDialog.Callback() {
            @Override
            public void checkOk() {
                // With mType 1 it posts "GOTO_MY_CENTER", which onEventMainThread(Object) handles
                // by finishing with RESULT_OK; any other type reloads the packages in place.
                if (mType == 1) {
                    EventBus.getDefault().post("IS_MEMBER_CHANGED");
                    EventBus.getDefault().post("GOTO_MY_CENTER");
                } else {
                    loadData();
                }
            }
        });
        String money = vprice;
        if (!TextUtils.isEmpty(cardVprice)) {
            money = cardVprice;
        }

        dialog.setData(subjectId, subjectName, money, period);
        dialog.show();
        showShortToast("支付成功");
    }

    /**
     * The progress dialog from payWay stays open here; the pay presenters' callbacks dismiss it.
     */
    @Override
    public void createOrderSuccess(OrderEntity data) {
        if (this.payWay == 3)
            aliPresenter.aliPay(data.getPay_id());
        else if (this.payWay == 4)
            wxPresenter.wxPay(data.getPay_id());
    }

    @Override
    public void createOrderFail(String code, String message) {
        dismissProgressDialog();
        // code is compared with equals, so it must not be null; "-4015" gets its own message and
        // every other code shows a generic failure.
        if (code.equals("-4015"))
            showShortToast("您已购买过该课程");
        else
            showShortToast("创建订单失败");
    }

    /**
     * The server's response_body is handed to ZfbPay unchanged; the result comes back through the
     * listener, where success goes to initPaySuccess.
     */
    @Override
    public void getAliSuccess(PayEntity payEntity) {
        dismissProgressDialog();
        final String response_body = payEntity.response_body;
        ZfbPay zfbPay = new ZfbPay((Activity) mContext, new ZfbPay.PayResultListener() {
            @Override
            public void paySucess() {
                initPaySuccess();
            }

            @Override
            public void payFail(String... error) {
                dismissProgressDialog();
                showShortToast("支付失败");
            }
        });
        zfbPay.pay(response_body);

    }

    @Override
    public void getAliFail(String code, String message) {
        dismissProgressDialog();
        showShortToast("支付失败");
    }

    /**
     * Builds a WeChat PayReq from the prepay fields returned by the server and sends it; the
     * outcome arrives later as an EventBusAfterWeiXinPayInfo event, not through this method.
     */
    @Override
    public void getWxSuccess(PayEntity payEntity) {
        dismissProgressDialog();
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = payEntity.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payEntity.noncestr;
        req.timeStamp = payEntity.timestamp;
        req.sign = payEntity.sign;
        api.sendReq(req);
    }

    @Override
    public void getWxFail(String code, String message) {
        dismissProgressDialog();
        showShortToast("支付失败");
    }

    //微信支付回调
    @Subscribe
    public void onEventMainThread(EventBusAfterWeiXinPayInfo info) {
        // Code 0 is success; every other code is reported as a failed payment.
        if (info.getCode() == 0) {
            initPaySuccess();
        } else {
            dismissProgressDialog();
            showShortToast("支付失败");
        }
    }

    /**
     * Voucher list failures are ignored here, so the previous list and label stay on screen.
     */
    @Override
    public void requestFail(String code, String message) {

    }

    @Override
    public void memVipDescFail(String code, String message) {

    }

    @Override
    public void requestTotleSuccess(String data) {

    }

    @Override
    public void imageFail(String message) {

    }

    /**
     * Becomes true once the description list arrives. After that, grade changes call changeDesc
     * directly and getMemberOptionSuccess does not fetch the list again.
     */
    private boolean isDescFirst = false;
    int mType = 0;
    /**
     * -1 means no voucher is chosen; requestListSuccess compares it with each voucher id.
     */
    private int cardId = -1;

    private List<MemVipDescBean> descList;

    @Override
    public void memVipDescSuccess(List<MemVipDescBean> data) {
        isDescFirst = true;
        descList = data;
        int position = -1;
        switch (gradeStr) {
            case "小学部":
                position = 0;
                break;
            case "初中部":
                position = 1;
                break;
            case "高中部":
                position = 2;
                break;
            case "大学部":
                position = 3;
                break;
        }
        switch (position) {
            case 3:
                if (getGrade(3)) {
                    Constants.DESC_DETAIL = getDesc(3).image_url_detail;
                    Constants.DESC_VIP = getDesc(3).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
            case 2:
                if (getGrade(2)) {
                    Constants.DESC_DETAIL = getDesc(2).image_url_detail;
                    Constants.DESC_VIP = getDesc(2).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
            case 1:
                if (getGrade(1)) {
                    Constants.DESC_DETAIL = getDesc(1).image_url_detail;
                    Constants.DESC_VIP = getDesc(1).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
            case 0:
                if (getGrade(4)) {
                    Constants.DESC_DETAIL = getDesc(4).image_url_detail;
                    Constants.DESC_VIP = getDesc(4).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
        }
    }

    /**
     * Linear search returning the first bean with that grade_dept, or null; callers check getGrade
     * first.
     */
    private MemVipDescBean getDesc(int gradeDept) {
        for (MemVipDescBean bean : descList) {
            if (gradeDept == bean.grade_dept) {
                return bean;
            }
        }
        return null;
    }

    /**
     * True when any bean in descList has this grade_dept; descList must already be loaded.
     */
    public boolean getGrade(int position) {
        for (int i = 0; i < descList.size(); i++) {
            if (position == descList.get(i).grade_dept) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the grade menu whose item listener closes over this response's option list, so every
     * later grade change regroups these same options.
     */
    @Override
    public void getMemberOptionSuccess(MemberBean memberEntity) {
        final List<MemberOptionEntity> mOptions = memberEntity.getMemberOptionList();
        gradePopupMenu = new GradePopupMenu(mContext);
        gradePopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_xjt.setImageResource(R.mipmap.ic_hy_xjt);
            }
        });
        gradePopupMenu.setOnPopupItemClickListener(new GradePopupMenu.OnPopupItemClickListener() {
            @Override
            public void onItemClick(String key, String value) {
                // key is matched against each option's gradeDept as a string; value is the label
                // shown and later mapped by changeDesc.
                gradeStr = value;
                tv_division.setText(value);
                // Cleared so that only the new grade's options are grouped.
                listMap.clear();
                imagePresenter.getMemberBanner(key);
                final List<MemberOptionEntity> bannerlistDatas = new ArrayList<>();
                // Groups options by subject in first-seen order, and keeps each subject's first
                // option as its banner page. Options A (subject 1), B (2), C (1) give listMap
                // {1:[A,C], 2:[B]} and pages [A,B].
                for (MemberOptionEntity mOption : mOptions) {
                    if (key.equals(mOption.getGradeDept() + "")) {
                        List<MemberOptionEntity> subjectEntities;
                        if (!listMap.containsKey(mOption.getSubjectId())) {
                            subjectEntities = new ArrayList<>();
                            listMap.put(mOption.getSubjectId(), subjectEntities);
                            bannerlistDatas.add(mOption);
                        } else {
                            subjectEntities = listMap.get(mOption.getSubjectId());
                        }
                        subjectEntities.add(mOption);
                    }
                }
                mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, bannerlistDatas
                ).setPageIndicator(new int[]{R.mipmap.ic_point_none, R.mipmap.ic_point_no});

                // Each banner page selects its subject's options, so swiping changes the package
                // list and the price.
                mBanner.setOnItemClickListener(MemberServiceActivity.this).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (bannerlistDatas.size() > 0) {
                            setAdapterData(listMap.get(bannerlistDatas.get(position).getSubjectId()));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Loads the first subject immediately, because selecting a page by swiping fires
                // only on a change.
                if (bannerlistDatas.size() > 0) {
                    setAdapterData(listMap.get(bannerlistDatas.get(0).getSubjectId()));
                }
                tv_preferential.setText("");
                cardOrderId = "";
                // Resets the dialog's choice and requests the list for the new buyTargetId; the
                // label below uses the previous myCards, and requestListSuccess corrects it when
                // the answer arrives.
                cardPackSelectDialog.checkDefault();
                loadCardList(buyTargetId + "");
                if (ListUtil.isEmpty(myCards) || cardPackSelectDialog.getAvailableCount() <= 0) {
                    tv_sel_card.setText("暂无可用");
                    tv_sel_card.setTextSize(28);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.color_323332));
                    tv_sel_card.setBackgroundResource(0);
                } else {
                    tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
                    tv_sel_card.setTextSize(24);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.white));
                    tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
                }
                if (isDescFirst) {
                    changeDesc();
                }
            }
        });
        gradePopupMenu.setData(memberEntity.getGradeDepts());
        dismissProgressDialog();
        no_internet_layout.setVisibility(View.GONE);
        // The descriptions are fetched only until the first success.
        if (!isDescFirst) {
            memVipDescPresenter.getMemVipDesc();
        }
    }

    /**
     * Same grade-to-description mapping as memVipDescSuccess, reusing the already loaded descList;
     * it is called only after isDescFirst is true.
     */
    public void changeDesc() {
        int position = -1;
        switch (gradeStr) {
            case "小学部":
                position = 0;
                break;
            case "初中部":
                position = 1;
                break;
            case "高中部":
                position = 2;
                break;
            case "大学部":
                position = 3;
                break;
        }
        switch (position) {
            case 3:
                if (getGrade(3)) {
                    Constants.DESC_DETAIL = getDesc(3).image_url_detail;
                    Constants.DESC_VIP = getDesc(3).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
            case 2:
                if (getGrade(2)) {
                    Constants.DESC_DETAIL = getDesc(2).image_url_detail;
                    Constants.DESC_VIP = getDesc(2).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
            case 1:
                if (getGrade(1)) {
                    Constants.DESC_DETAIL = getDesc(1).image_url_detail;
                    Constants.DESC_VIP = getDesc(1).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
            case 0:
                if (getGrade(4)) {
                    Constants.DESC_DETAIL = getDesc(4).image_url_detail;
                    Constants.DESC_VIP = getDesc(4).image_url_evaluate;
                    EventBus.getDefault().postSticky("update_desc_detail_vip");
                } else {
                    EventBus.getDefault().postSticky("update_desc_detail_vip_2");
                }
                break;
        }
    }

    /**
     * Label of the chosen grade, set by the grade menu; the banner holder and both description
     * mappings read it.
     */
    private String gradeStr;
    /**
     * Subject id to that subject's options for the current grade; LinkedHashMap keeps the banner's
     * page order.
     */
    Map<Integer, List<MemberOptionEntity>> listMap = new LinkedHashMap<>();

    /**
     * The item click sets the same purchase fields as setAdapterData and also resets the voucher
     * dialog's choice before reloading the vouchers for the new package.
     */
    private void initAdapter() {
        vipOptionsAdapter = new VipOptionsAdapter(this, new VipOptionsAdapter.ClickItemListener() {
            @Override
            public void selectPosition(MemberOptionEntity memberOptionEntity) {
                subjectId = memberOptionEntity.getSubjectId();
                subjectName = memberOptionEntity.getSubjectName();
                mPayNowTv.setText("1".equals(memberOptionEntity.getHasOpen()) ? "立即续费" : "立即开通");

                buyTargetId = memberOptionEntity.getId();
                price = decimalFormat.format(memberOptionEntity.getPrice());
                discountPrice = getDiscountPrice(memberOptionEntity);
                vipPackage = memberOptionEntity.getName();
                period = memberOptionEntity.getPeriod();
                // A zero or unparsable discount falls back to the original price: price 199 with
                // discount "0.00" gives vprice "199.00".
                if (StringUtils.parseDouble(discountPrice) != 0) {
                    vprice = discountPrice;
                    mPayMoneyTv.setText("¥" + StringUtils.formatPoint(discountPrice, "#0"));
                } else {
                    vprice = price;
                    mPayMoneyTv.setText("¥" + StringUtils.formatPoint(price, "#0"));
                }
                tv_preferential.setText("");
                cardOrderId = "";
                cardPackSelectDialog.checkDefault();
                loadCardList(buyTargetId + "");
                if (ListUtil.isEmpty(myCards) || cardPackSelectDialog.getAvailableCount() <= 0) {
                    tv_sel_card.setText("暂无可用");
                    tv_sel_card.setTextSize(28);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.color_323332));
                    tv_sel_card.setBackgroundResource(0);
                } else {
                    tv_sel_card.setText(cardPackSelectDialog.getAvailableCount() + "张可用");
                    tv_sel_card.setTextSize(24);
                    tv_sel_card.setTextColor(getResources().getColor(R.color.white));
                    tv_sel_card.setBackgroundResource(R.drawable.shape_red_bg);
                }
            }
        });
        mMemberOptionsRv.setAdapter(vipOptionsAdapter);
    }

    /**
     * An empty or null group returns early and keeps the previous selection; otherwise the first
     * option becomes the current package, and its prices, labels and voucher list are refreshed.
     */
    private void setAdapterData(List<MemberOptionEntity> data) {
        if (ListUtil.isEmpty(data)) {
            return;
        }
        vipOptionsAdapter.setData(data);
        MemberOptionEntity memberOptionEntity = data.get(0);
        subjectId = memberOptionEntity.getSubjectId();
        subjectName = memberOptionEntity.getSubjectName();
        buyTargetId = memberOptionEntity.getId();
        price = decimalFormat.format(memberOptionEntity.getPrice());
        discountPrice = getDiscountPrice(memberOptionEntity);
        vipPackage = memberOptionEntity.getName();
        period = memberOptionEntity.getPeriod();
        if (StringUtils.parseDouble(discountPrice) != 0) {
            vprice = discountPrice;
            mPayMoneyTv.setText("¥" + StringUtils.formatPoint(discountPrice, "#0"));
        } else {
            vprice = price;
            mPayMoneyTv.setText("¥" + StringUtils.formatPoint(price, "#0"));
        }
        mPayNowTv.setText("1".equals(memberOptionEntity.getHasOpen()) ? "立即续费" : "立即开通");

        tv_preferential.setText("");
        cardOrderId = "";
        loadCardList(buyTargetId + "");
    }

    /**
     * Normally returns the discount price. The Android expiry price replaces it only when 1 ≤
     * diffDays ≤ 15 and that price is above 0: diffDays 10 with 88 gives "88.00", and diffDays 20
     * keeps the discount price.
     */
    private String getDiscountPrice(MemberOptionEntity memberOptionEntity) {
        double price = StringUtils.parseDouble(memberOptionEntity.getDiscountPrice());
        double androidPrice = StringUtils.parseDouble(memberOptionEntity.getAndroidExpirationDiscountPrice());
        int diffDays = StringUtils.parseInt(memberOptionEntity.getDiffDays());
        // 到期前15天内且有安卓到期优惠价时使用该价格
        if (!(diffDays <= 0 || diffDays > 15 || androidPrice <= 0)) {
            price = androidPrice;
        }
        return decimalFormat.format(price);
    }

    @Override
    public void getMemberOptionFail(int code) {
        dismissProgressDialog();
        // Code -200 shows the no-network layout, whose refresh button reruns initData; any other
        // code only shows a toast.
        if (code == -200) {
            no_internet_layout.setVisibility(View.VISIBLE);
            tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else
            Toast.makeText(this, "获取会员套餐失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives any posted object but acts only on the "GOTO_MY_CENTER" string, posted by
     * initPaySuccess when mType is 1.
     */
    @Subscribe
    public void onEventMainThread(Object msg) {
        if (msg.equals("GOTO_MY_CENTER")) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    /**
     * Banner page for one subject: subjectId -1 shows the whole-grade card with the badge visible,
     * and any other subject shows its own name.
     */
    public class LocalImageHolderView implements Holder<MemberOptionEntity> {
        private ImageView mImageView;
        private TextView tv_isopen, tv_name, tv_date;
        private ImageView tv_tj;

        @Override
        public View createView(Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.member_banner, null);
            ViewGroup group = (ViewGroup) inflate;
            mImageView = getView(group, R.id.im_banner);
            tv_isopen = getView(group, R.id.tv_isopen);
            tv_tj = getView(group, R.id.tv_tj);
            tv_name = getView(group, R.id.tv_name);
            tv_date = getView(group, R.id.tv_date);
            return inflate;
        }

        @Override
        public void UpdateUI(Context context, int position, MemberOptionEntity data) {
            // Uses the activity's current gradeStr with "部" removed, so the label follows the
            // grade chosen most recently.
            String gradeStr1 = gradeStr.replace("部", "");
            if (data.getSubjectId() == -1) {
                mImageView.setImageResource(R.mipmap.ic_hy_hk);
                tv_tj.setVisibility(View.VISIBLE);
                tv_name.setText(gradeStr1 + "全科会员");
            } else {
                mImageView.setImageResource(R.mipmap.ic_hy_jk);
                tv_tj.setVisibility(View.GONE);
                tv_name.setText(data.getSubjectName() + "会员");
            }
            tv_isopen.setText("1".equals(data.getHasOpen()) ? "已开通" : "未开通");
            // Cleared first so that a reused page without an end date does not keep an earlier
            // date.
            tv_date.setText("");
            if (!TextUtils.isEmpty(data.getOpenEndAt())) {
                tv_date.setText(DateUtils.simpleDate(data.getOpenEndAt(), "yyyy年MM月dd日") + "到期");
            }
        }
    }

    /**
     * Advert page filled by Glide with the application context, so image loads are not tied to
     * this activity's lifecycle.
     */
    public class AdvImageHolderView implements Holder<ImageList> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ImageList data) {
            Glide.with(HappyLearnApplication.getAppContext()).load(data.getAndroidImg()).placeholder(R.color.main_blue).into(mImageView);
        }
    }

    /**
     * Shared by both banners; clicks on either banner do nothing.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Public so other code can close the pay-way popup, for example through the static
     * memberServiceActivity reference.
     */
    public void dismissPayCancelDialog() {
        chosePayWayPopup.dismiss();
    }

    /**
     * Refreshes the voucher list on return to this screen, so voucher counts reflect changes made
     * elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadCardList(buyTargetId + "");
    }

    @Override
    protected void onDestroy() {
        if (memberServiceActivity == this) {
            memberServiceActivity = null;
        }
        super.onDestroy();
    }
}
