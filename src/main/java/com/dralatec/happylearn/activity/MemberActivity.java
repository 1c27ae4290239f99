/*
 * Shows the membership purchase screen: a grade-department menu, a card banner of subject
 * memberships, a list of packages for the selected subject, and a bottom bar with the price and a
 * pay button. The member-option presenter loads all options, and getMemberOptionSuccess builds the
 * department menu from them. Picking a department groups that department's options by subject into
 * listMap, fills the card banner with one card per subject, and hands the matching group to the
 * package list. The first package of a group, or the one the user taps, is copied into the
 * selection fields that the pay button sends to the purchase screen. A description response sets
 * the image URLs that the two tab fragments show, chosen by the current department.
 */
package com.dralatec.happylearn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.m7.imkfsdk.KfStartHelper;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.activity.work.CustomWebActivity;
import com.dralatec.happylearn.adapter.VipOptionsAdapter;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.MemberOptionView;
import com.dralatec.happylearn.bridge.newbridge.MemVipDescView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.PaySuccessDialog;
import com.dralatec.happylearn.fragment.BaseFragment;
import com.dralatec.happylearn.fragment.VipDetailFragment;
import com.dralatec.happylearn.fragment.VipEvaluateFragment;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.model.bean.MemberOptionEntity;
import com.dralatec.happylearn.model.bean.newbean.MemVipDescBean;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.MemberOptionPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.MemVipDescPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.utils.ViewPagerForScrollView;
import com.dralatec.happylearn.utils.okhttp.CurrentInTimeScope;
import com.dralatec.happylearn.view.GradePopupMenu;
import com.dralatec.happylearn.view.banner.CardBanner;
import com.dralatec.happylearn.view.banner.ConvenientBanner;
import com.dralatec.happylearn.view.banner.holder.CBViewHolderCreator;
import com.dralatec.happylearn.view.banner.holder.Holder;
import com.dralatec.happylearn.view.banner.listener.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberActivity extends BasisActivity implements View.OnClickListener, MemberOptionView, ImageinfoView, OnItemClickListener, MemVipDescView {

    /**
     * Tag string for this screen.
     */
    private static final String TAG = "MemberActivity";

    private CardBanner mBanner;

    private TextView mPayNowTv;

    private RecyclerView mMemberOptionsRv;
    private TextView mPayMoneyTv, mPayProtocolTv;
    private ImageView serviceIv;
    private VipOptionsAdapter vipOptionsAdapter;
    private MemberOptionPresenter memberOptionPresenter;
    private LinearLayout mActivateCardLl;
    /**
     * Starts as true, so the pay button opens the purchase screen unless this is set to false.
     */
    private boolean isAgreeProtocol = true;
    private View no_internet_layout;
    private TextView tv_refresh;
    private TextView tv_preferential;
    private ConvenientBanner advertising_banner;
    private ImagePresenter imagePresenter;
    private MemVipDescPresenter memVipDescPresenter;
    private TextView tv_division;
    private GradePopupMenu gradePopupMenu;
    private ImageView iv_xjt;
    /**
     * Only a local variable of the same name in getDiscountPrice is read in the code here.
     */
    private String androidExpirationDiscountPrice;
    /**
     * Department label last picked in the popup menu; the card holders and the description mapping
     * both switch on it.
     */
    private String gradeStr;
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy.
     */
    public static MemberActivity memberServiceActivity;
    private UploadPageStatisticsUtil util;
    /**
     * The fields from subjectId to subjectName hold the current package selection, written by
     * setAdapterData and by the list's click listener, and read when the pay button builds its
     * bundle.
     */
    private int subjectId;
    private int buyTargetId;
    private int gradeDept;
    private int period;
    /**
     * price is the list price formatted as "0.00"; vprice is whichever of the discounted or list
     * price is displayed, and the payment-success dialog uses it.
     */
    private String price,vprice;
    private String discountPrice;
    private String vipPackage,subjectName;
    /**
     * Two-decimal pattern for all prices put in the selection fields, e.g. 99 becomes "99.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Description entries from the server; the department mapping reads indexes 0 to 3, so it
     * needs at least four entries.
     */
    private List<MemVipDescBean> descList;
    /**
     * Becomes true once descriptions arrive; after that, option reloads skip the description
     * request and menu picks call changeDesc instead.
     */
    private boolean isDescFirst = false;
    private ViewPagerForScrollView viewPager;
    private FragmentPagerAdapter mPageAdapter;
    /**
     * Fragments and titles are paired by index, and getCount uses the title count, so both lists
     * must stay the same length.
     */
    private List<BaseFragment> xtabFragments = new ArrayList<>();
    private List<String> xtabTitle = new ArrayList<>();
    private XTabLayout xTabLayout;
    /**
     * Type taken from the "type" extra (default 0); it is forwarded to the purchase and card
     * screens, and the value 1 changes what happens after a successful payment.
     */
    int mType = 0;

    /**
     * When non-empty, it replaces vprice as the amount shown in the payment-success dialog.
     */
    private String cardVprice;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData sets the pay button text and the response
        // callbacks use the views found here.
        initView();
        initData();
        //设置护眼模式设置
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        setContentView(R.layout.activity_member);
        // A later instance overwrites this handle, and onDestroy clears it only when it still
        // points to the instance being destroyed.
        memberServiceActivity = this;
        mType = getIntent().getIntExtra("type",0);
        no_internet_layout = getView(R.id.no_internet_layout);
        tv_refresh = getView(R.id.tv_refresh);
        mPayMoneyTv = getView(R.id.tv_pay_money);
        mPayNowTv = getView(R.id.tv_pay_now);
        serviceIv = getView(R.id.serviceIv);
        mMemberOptionsRv = getView(R.id.rv_member_options);
        tv_preferential = getView(R.id.tv_preferential);
        View sfl_title_left = getView(R.id.sfl_title_left);
         tv_division = getView(R.id.tv_division);
         iv_xjt = getView(R.id.iv_xjt);
        // Vertical dividers between package rows use the custom_divider drawable instead of the
        // default divider.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider);//自定义分隔线
        itemDecoration.setDrawable(drawable);
        mMemberOptionsRv.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMemberOptionsRv.setLayoutManager(layoutManager);
        mBanner = getView(R.id.banner);
        mPayProtocolTv = findViewById(R.id.tv_pay_protocol);
        mActivateCardLl = findViewById(R.id.ll_activate_card);
        advertising_banner = getView(R.id.advertising_banner);
        initTabLayout();
        tv_division.setOnClickListener(this);
        sfl_title_left.setOnClickListener(this);
        mPayProtocolTv.setOnClickListener(this);
        mPayNowTv.setOnClickListener(this);
        mActivateCardLl.setOnClickListener(this);
        // The service icon opens CustomWebActivity with an empty bundle; the Custom method is not
        // called from here.
        serviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                AppUtils.forwardStartActivity(mContext, CustomWebActivity.class, bundle, false);
            }
        });
        initAdapter();
        util = new UploadPageStatisticsUtil(this);
        // Page statistics report the entry source: fromTarget becomes "1" when fromTargetType is
        // "0" or "1", and is empty for any other value, including a missing extra.
        String targetId = getIntent().getStringExtra("fromTargetId");
        String fromTargetType = getIntent().getStringExtra("fromTargetType");
        String fromTarget = "";
        if("0".equals(fromTargetType) || "1".equals(fromTargetType) ) {
            fromTarget = "1";
        } else {
            fromTarget = "";
        }
        util.startUpload("",targetId, Constants.TARGET_VIP, fromTargetType,fromTarget);
    }


    //初始化tab
    public void initTabLayout() {
        xTabLayout = getView(R.id.ct_tab);
        viewPager = getView(R.id.ct_viewpager);
        xtabTitle.add("会员详情");
        xtabTitle.add("用户评价");
        // Both fragments receive the pager, and the listener below asks the pager to resize to
        // page i while scrolling, so the pager's height follows each tab's content.
        xtabFragments.add(new VipDetailFragment(viewPager));
        xtabFragments.add(new VipEvaluateFragment(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                viewPager.resetHeight(i);
            }

            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mPageAdapter =new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return xtabFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return xtabTitle.get(position);
            }
            @Override
            public int getCount() {
                return xtabTitle.size();
            }
        };

        // A limit of 2 keeps both tab fragments alive, so their static instances exist when the
        // description callbacks call show on them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mPageAdapter);
        xTabLayout.setupWithViewPager(viewPager);
    }


    //会员说明icon
    @Override
    public void memVipDescSuccess(List<MemVipDescBean> list) {
        // Set before the mapping, so later option loads take the changeDesc path rather than
        // fetching again.
        isDescFirst = true;
        descList = list;
        int position = -1;
        // Maps the department label to a position: primary 小学部 is 0, junior 初中部 is 1, senior 高中部
        // is 2, university 大学部 is 3; any other label leaves -1 and nothing below runs.
        switch (gradeStr) {
            case "大学部":
                position = 3;
                break;
            case "初中部":
                position = 1;
                break;
            case "高中部":
                position = 2;
                break;
            case "小学部":
                position = 0;
                break;
        }

        // Positions are not description indexes: 0 reads entry 3, 1 reads entry 0, 2 reads entry
        // 1, 3 reads entry 2. For example, 高中部 gives position 2 and uses descList.get(1).
        switch (position) {
            case 0:
                // The URLs go into static Constants fields, and each fragment's show call
                // presumably reads them from there, so the assignments must come before show.
                Constants.DESC_DETAIL = descList.get(3).image_url_detail;
                Constants.DESC_VIP = descList.get(3).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
            case 1:
                Constants.DESC_DETAIL = descList.get(0).image_url_detail;
                Constants.DESC_VIP = descList.get(0).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
            case 2:
                Constants.DESC_DETAIL = descList.get(1).image_url_detail;
                Constants.DESC_VIP = descList.get(1).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
            case 3:
                Constants.DESC_DETAIL = descList.get(2).image_url_detail;
                Constants.DESC_VIP = descList.get(2).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
        }
    }

    public void Custom() {
        Calendar calendar = Calendar.getInstance();
        // 东八区， 时区加8小时
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Outside the 9 to 24 hour window it only shows a toast saying replies come between 9 and
        // 24 o'clock; the chat still opens afterwards.
        boolean inServiceHours = CurrentInTimeScope.isCurrentInTimeScope(9, 0, 24, 0);
        if (!inServiceHours) {
            showShortToast("客服回复时间9点~24点");
        }
        // The cached user id is URL-encoded and passed as the phone argument of the chat helper,
        // together with the cached nickname.
        Integer uid = (Integer) ACache.get().getAsObject(Constants.UID);
        //对符号进行编码
        String tel = StringUtils.URLEconer(String.valueOf(uid.intValue()));
        KfStartHelper helper = new KfStartHelper(this);
        helper.initSdkChat("YOUR_KF_ACCESS_ID", ACache.get().getAsString(Constants.NICKNAME), tel);
    }

    private void initData() {
        Window window = getWindow();
        // Translucent navigation lets the layout draw behind the system navigation bar.
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.addFlags(flag);
        String isMember = ACache.get(this).getAsString(Constants.IS_MEMBER);
        // A cached member flag of "2" labels the button Confirm payment and "1" labels it Renew
        // now; any other value keeps the layout's text until a package is selected.
        if (isMember.equals("2")) {
            mPayNowTv.setText("确认支付");
        } else if (isMember.equals("1")) {
            mPayNowTv.setText("立即续费");
        }
        imagePresenter = new ImagePresenter(this);
        memberOptionPresenter = new MemberOptionPresenter(this);
        // Presenters are created before loadData, because loadData calls into
        // memberOptionPresenter; running initData again, as the retry button does, replaces them.
        memberOptionPresenter.init();
        // Waits for getMemberOptionSuccess or getMemberOptionFail, both of which dismiss the
        // progress dialog shown in loadData.
        loadData();
        memVipDescPresenter = new MemVipDescPresenter(this);
    }

    //广告栏
    @Override
    public void imageSuccess(List<ImageList> data) {
        // A null or empty list hides the advertising banner; otherwise it flips pages every 3000
        // ms with two indicator icons, and clicks go to onItemClick.
        if (data != null && data.size() > 0) {
            advertising_banner.setVisibility(View.VISIBLE);
            advertising_banner.setPages(new CBViewHolderCreator<MemberActivity.AdvImageHolderView>() {
                @Override
                public MemberActivity.AdvImageHolderView createHolder() {
                    return new MemberActivity.AdvImageHolderView();
                }
            }, data)
                    .startTurning(3000)
                    //设置指示器
                    .setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                    .setOnItemClickListener(this);
        } else {
            advertising_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void imageFail(String msg) {

    }

    /**
     * Holder for advertising pages: one full-bleed ImageView per page, filled by Glide from the
     * item's Android image URL.
     */
    public class AdvImageHolderView implements Holder<ImageList> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            mImageView = new ImageView(context);
            // FIT_XY stretches the image to the banner's bounds without keeping its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ImageList data) {
            // Glide is bound to the application context rather than the activity, with the main
            // blue colour shown while loading.
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(data.getAndroidImg())
                    .placeholder(R.color.main_blue)
                    .into(mImageView);
        }
    }



    private void loadData() {
        // Both response callbacks dismiss this dialog.
        showProgressDialog("", "正在加载，请稍后");
        memberOptionPresenter.getMemberOption();

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View view) {
        // Title back and department label are matched by id; every other view is compared by
        // reference in the default branch.
        switch (view.getId()) {
            case R.id.sfl_title_left:
                finish();
                break;
            case R.id.tv_division://显示PopupMenu
                // The arrow icon switches while the menu is open; the menu's dismiss listener
                // switches it back.
                gradePopupMenu.showMenu(tv_division);
                iv_xjt.setImageResource(R.mipmap.ic_hy_xjt2);
                break;
            default:
                if (view == mPayNowTv) {
                    if (isAgreeProtocol) {
                        Bundle bundle = new Bundle();
                        // Ids are passed as strings through "" + concatenation, while period, type
                        // and subject id stay ints; the prices are the "0.00" strings set during
                        // selection.
                        bundle.putString("targetId", "" + buyTargetId);
                        bundle.putString("targetGradeDept", "" + gradeDept);//部id
                        bundle.putInt("targetPeriod", period);//时间
                        bundle.putString("targetPrice", price);//价格
                        bundle.putString("targetDiscountPrice", discountPrice);//vip价格
                        bundle.putString("targetName", vipPackage);//套餐名字
                        bundle.putInt("targetType", mType);//类型
                        bundle.putInt("targetSubId", subjectId);//科目id
                        bundle.putString("targetSubName", "" + subjectName);//科目名字
                        AppUtils.forwardStartActivity(this, VipBuyActivity.class, bundle, false);
                        // Logs an open-VIP statistics event after starting the purchase screen.
                        util.startUpload("", Constants.TARGET_VIP, Constants.SUB_TARGET_OPEN_VIP);
                    } else {
                        Toast.makeText(this, "请同意用户付费协议", Toast.LENGTH_SHORT).show();
                    }
                } else if (view == mPayProtocolTv) {
                    startActivity(new Intent(this, PayProtocolActivity.class));
                } else if (view == mActivateCardLl) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", mType);//类型
                    AppUtils.forwardStartActivity(mContext, ActivateCardActivity.class, bundle, false);
                }
                break;
        }
    }

    public void initPaySuccess() {
        dismissProgressDialog();
        // Marks the user as a member in the cache, so the next initData labels the button Renew
        // now.
        ACache.get(this).put(Constants.IS_MEMBER, "1");
        PaySuccessDialog paySuccessDialog = new PaySuccessDialog(mContext, new PaySuccessDialog.Callback() {
            @Override
            public void checkOk() {
                // For type 1, confirming posts the member-changed and go-to-my-center strings;
                // onEventMainThread reacts to the latter by finishing with RESULT_OK. Any other
                // type reloads the options to show the new open state.
                if (mType == 1){
                    EventBus.getDefault().post("IS_MEMBER_CHANGED");
                    EventBus.getDefault().post("GOTO_MY_CENTER");
                }else {
                    loadData();
                }
            }
        });
        // The dialog shows cardVprice when it is set, otherwise the displayed price vprice.
        String memberPrice = vprice;
        if(!TextUtils.isEmpty(cardVprice)){
            memberPrice =  cardVprice;
        }
        paySuccessDialog.setData(subjectId,subjectName,memberPrice,period );
        paySuccessDialog.show();
        showShortToast("支付成功");
    }

    @Override
    public void getMemberOptionSuccess(final MemberBean bean) {
        /*接口获取数据*/
        final List gradeDepts = bean.getGradeDepts();
        final List mOptions = bean.getMemberOptionList();
        // A new popup menu is built on every successful load, and every handler below captures
        // this response's option list.
        gradePopupMenu = new GradePopupMenu(mContext);

        //设置PopupMenu的关闭监听事件
        gradePopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_xjt.setImageResource(R.mipmap.ic_hy_xjt);
            }
        });

        //设置PopupMenu的选项被点击的事件
        gradePopupMenu.setOnPopupItemClickListener(new GradePopupMenu.OnPopupItemClickListener() {
            @Override
            public void onItemClick(String key, String itemTxt) {
                // Picking a department rebuilds everything for it: label, advertising banner for
                // the department key, subject groups, card banner, package list and descriptions.
                gradeStr = itemTxt;
                tv_division.setText(gradeStr);

                // Clearing listMap first drops the previous department's groups.
                listMap.clear();
                imagePresenter.getMemberBanner(key);


                final List bannerlistDatas = new ArrayList<MemberOptionEntity>();
                // Keeps only options whose gradeDept, as a string, equals the menu key. The first
                // option seen for each subject starts its group and becomes that subject's banner
                // card. For example, subjects 5, 5, -1 give listMap {5:[a,b], -1:[c]} and cards
                // [a,c].
                for (int i = 0; i < mOptions.size(); i++) {
                    MemberOptionEntity memberOptionEntity = (MemberOptionEntity) mOptions.get(i);
                    if (key.equals("" + memberOptionEntity.getGradeDept())) {
                        List<MemberOptionEntity> listdatas;
                        if (!listMap.containsKey(memberOptionEntity.getSubjectId())) {
                            listdatas = new ArrayList<MemberOptionEntity>();
                            listMap.put(memberOptionEntity.getSubjectId(), listdatas);
                            bannerlistDatas.add(memberOptionEntity);
                        } else {
                            listdatas = listMap.get(memberOptionEntity.getSubjectId());
                        }
                        listdatas.add(memberOptionEntity);
                    }
                }

                // Banner positions line up with bannerlistDatas, so changing page loads the group
                // of the subject whose card is now shown.
                mBanner.setPages(
                        new CBViewHolderCreator<MemberActivity.LocalImageHolderView>() {
                            @Override
                            public MemberActivity.LocalImageHolderView createHolder() {
                                return new MemberActivity.LocalImageHolderView();
                            }
                        }, bannerlistDatas)
                        .setPageIndicator(new int[]{R.mipmap.ic_point_none, R.mipmap.ic_point_no})
                        .setOnItemClickListener(MemberActivity.this).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (bannerlistDatas.size() > 0) {
                            setAdapterData(listMap.get(((MemberOptionEntity) bannerlistDatas.get(position)).getSubjectId()));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                });
                // The first card's group is loaded right away, since moving to a page is what
                // normally triggers the load.
                if (bannerlistDatas.size() > 0) {
                    setAdapterData(listMap.get(((MemberOptionEntity) bannerlistDatas.get(0)).getSubjectId()));
                }
                tv_preferential.setText("");

                //显示不同部的描述文件
                if (isDescFirst) {
                    changeDesc();
                }

            }
        });
        gradePopupMenu.setData(gradeDepts);

        // Reaching here means the request worked, so the offline layout from an earlier failure is
        // hidden.
        dismissProgressDialog();
        no_internet_layout.setVisibility(View.GONE);
        // Descriptions are fetched once per activity; isDescFirst stops further requests after the
        // first success.
        if (!isDescFirst) {
            memVipDescPresenter.getMemVipDesc();//获取会员说明
        }
    }

    /**
     * Repeats the mapping in memVipDescSuccess for a later department change: position 0 reads
     * entry 3, 1 reads 0, 2 reads 1, 3 reads 2; an unmatched label changes nothing.
     */
    public void changeDesc() {

        int position = -1;
        switch (gradeStr) {
            case "大学部":
                position = 3;
                break;
            case "初中部":
                position = 1;
                break;
            case "高中部":
                position = 2;
                break;
            case "小学部":
                position = 0;
                break;
        }

        switch (position) {
            case 0:
                Constants.DESC_DETAIL = descList.get(3).image_url_detail;
                Constants.DESC_VIP = descList.get(3).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
            case 1:
                Constants.DESC_DETAIL = descList.get(0).image_url_detail;
                Constants.DESC_VIP = descList.get(0).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
            case 2:
                Constants.DESC_DETAIL = descList.get(1).image_url_detail;
                Constants.DESC_VIP = descList.get(1).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
            case 3:
                Constants.DESC_DETAIL = descList.get(2).image_url_detail;
                Constants.DESC_VIP = descList.get(2).image_url_evaluate;
                VipDetailFragment.vipDetailFragment.show();
                VipEvaluateFragment.vipEvaluateFragment.show();
                break;
        }
    }

    /**
     * Holder for subject cards: each card shows the card image, name, open state and expiry date
     * of the first option in a subject's group.
     */
    public class LocalImageHolderView implements Holder<MemberOptionEntity> {
        private ImageView mImageView;
        private TextView tv_isopen;
        private TextView tv_date;
        private ImageView tv_tj;
        private TextView tv_name;

        @Override
        public View createView(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.member_banner, null);
            mImageView = getView(contentView, R.id.im_banner);
            tv_isopen = getView(contentView, R.id.tv_isopen);
            tv_tj = getView(contentView, R.id.tv_tj);
            tv_name = getView(contentView, R.id.tv_name);
            tv_date = getView(contentView, R.id.tv_date);
            return contentView;
        }

        @Override
        public void UpdateUI(Context context, int position, MemberOptionEntity memberOptionEntity) {
            // Builds the all-subject name from the department label with 部 removed, e.g. 高中部 gives
            // 高中全科会员.
            String itemTxt = gradeStr.replace("部", "");
            // Subject id -1 marks the all-subject membership, which gets its own image and the
            // recommended badge; other subjects use their subject name followed by 会员.
            if (memberOptionEntity.getSubjectId() == -1) {
                mImageView.setImageResource(R.mipmap.ic_hy_hk);
                tv_tj.setVisibility(View.VISIBLE);
                tv_name.setText(itemTxt + "全科会员");
            } else {
                mImageView.setImageResource(R.mipmap.ic_hy_jk);
                tv_tj.setVisibility(View.GONE);
                tv_name.setText(memberOptionEntity.getSubjectName() + "会员");
            }
            // hasOpen "1" reads as opened; any other value, including null, reads as not opened.
            tv_isopen.setText("1".equals(memberOptionEntity.getHasOpen()) ? "已开通" : "未开通");
            tv_date.setText("");
            // The date is cleared first because holders are reused; it is filled only when an end
            // date exists, formatted as a year-month-day string followed by 到期.
            if (!TextUtils.isEmpty(memberOptionEntity.getOpenEndAt())) {
                tv_date.setText(DateUtils.simpleDate(memberOptionEntity.getOpenEndAt(), "yyyy年MM月dd日") + "到期");
            }

        }
    }


    /**
     * Subject id to that subject's options in the selected department; LinkedHashMap keeps groups
     * in first-seen order, the same order as the banner cards.
     */
    Map<Integer, List<MemberOptionEntity>> listMap = new LinkedHashMap<>();

    private void initAdapter() {
        // Tapping a package copies it into the selection fields, the same way setAdapterData does
        // for a group's first entry; the button reads Renew now when hasOpen is "1", otherwise
        // Open now.
        vipOptionsAdapter = new VipOptionsAdapter(this, new VipOptionsAdapter.ClickItemListener() {
            @Override
            public void selectPosition(MemberOptionEntity memberOptionEntity) {
                subjectId = memberOptionEntity.getSubjectId();
                subjectName = memberOptionEntity.getSubjectName();
                String hasOpen = memberOptionEntity.getHasOpen();
                mPayNowTv.setText("1".equals(hasOpen) ? "立即续费" : "立即开通");
                buyTargetId = memberOptionEntity.getId();//套餐ID
                gradeDept = memberOptionEntity.getGradeDept();//部ID
                price = decimalFormat.format(memberOptionEntity.getPrice());
                discountPrice = getDiscountPrice(memberOptionEntity);
                vipPackage = memberOptionEntity.getName();
                period = memberOptionEntity.getPeriod();
                // A non-zero discounted price is shown and becomes vprice; zero, or text that
                // parses to zero, falls back to the list price. For example, discount "0.00" with
                // price "199.00" shows ¥ followed by 199 formatted with the "#0" pattern.
                double discount = StringUtils.parseDouble(discountPrice);
                if (discount != 0) {
                    vprice = discountPrice;
                    mPayMoneyTv.setText("¥" + StringUtils.formatPoint(discountPrice, "#0"));
                } else {
                    vprice = price;
                    mPayMoneyTv.setText("¥" + StringUtils.formatPoint(price, "#0"));
                }
                tv_preferential.setText("");
            }
        });
        mMemberOptionsRv.setAdapter(vipOptionsAdapter);
    }

    private void setAdapterData(List<MemberOptionEntity> memberOptionEntities) {

        // Null or empty groups are ignored, which leaves the previous list and selection in place.
        if (ListUtil.isEmpty(memberOptionEntities)) {
            return;
        }
        vipOptionsAdapter.setData(memberOptionEntities);

        // The first package of the group becomes the default selection, so the bottom bar and pay
        // button match the list before any tap.
        MemberOptionEntity memberOptionEntity = memberOptionEntities.get(0);
        subjectId = memberOptionEntity.getSubjectId();
        subjectName = memberOptionEntity.getSubjectName();
        buyTargetId = memberOptionEntity.getId();//套餐ID
        gradeDept = memberOptionEntity.getGradeDept();//部ID
        price = decimalFormat.format(memberOptionEntity.getPrice());
        discountPrice = getDiscountPrice(memberOptionEntity);
        vipPackage = memberOptionEntity.getName();
        period = memberOptionEntity.getPeriod();
        double discount = StringUtils.parseDouble(discountPrice);
        if (discount != 0) {
            vprice = discountPrice;
            mPayMoneyTv.setText("¥" + StringUtils.formatPoint(discountPrice, "#0"));
        } else {
            vprice = price;
            mPayMoneyTv.setText("¥" + StringUtils.formatPoint(price, "#0"));
        }
        String hasOpen = memberOptionEntity.getHasOpen();
        mPayNowTv.setText("1".equals(hasOpen) ? "立即续费" : "立即开通");
        tv_preferential.setText("");
    }

    // 剩余1~15天且有到期折扣价时使用到期折扣价，否则使用普通折扣价
    private String getDiscountPrice(MemberOptionEntity memberOptionEntity) {
        // The three server fields are parsed through StringUtils, and the result is formatted as
        // "0.00".
        double androidExpirationDiscountPrice = StringUtils.parseDouble(memberOptionEntity.getAndroidExpirationDiscountPrice());
        double discountPrice = StringUtils.parseDouble(memberOptionEntity.getDiscountPrice());
        int diffDay = StringUtils.parseInt(memberOptionEntity.getDiffDays());
        double price = discountPrice;
        // The expiry price applies only when 1 to 15 days are left and it is above zero. With
        // diffDays 10, expiry 88 and discount 128 the result is "88.00"; with diffDays 0 or 20, or
        // an expiry price of 0, it is "128.00".
        if (diffDay > 0 && diffDay <= 15 && androidExpirationDiscountPrice > 0) {
            price = androidExpirationDiscountPrice;
        }
        return decimalFormat.format(price);
    }

    @Override
    public void getMemberOptionFail(int errorNo) {
        dismissProgressDialog();
        // -200 shows the offline layout, whose refresh button reruns initData to create presenters
        // again and reload; any other error code shows only a toast.
        if (errorNo == -200) {
            no_internet_layout.setVisibility(View.VISIBLE);
            tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 刷新数据
                    initData();
                }
            });
        } else {
            Toast.makeText(this, "获取会员套餐失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        // Compared with equals on a string, so any other event object is ignored.
        if (event.equals("GOTO_MY_CENTER")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if a newer instance has not already replaced it.
        if (memberServiceActivity == this) {
            memberServiceActivity = null;
        }
        super.onDestroy();
    }

}
