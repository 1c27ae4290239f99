/*
 * Renders the user's profile page (avatar, nickname, score, membership, course/favorite/voucher
 * counts, unread messages, sign-in state and red "new" dots) and routes taps on each entry to its
 * screen. Views are bound in onCreateView. Whenever the page becomes visible, initData first
 * paints it from ACache, then fires four presenter requests whose callbacks overwrite both the
 * views and the cache. ACache is the state shared with the rest of the app: flags written here,
 * such as seen markers, sign state and counts, are read back on the next refresh. After a flag
 * changes, the host HomeActivity is told through changeImg, so the host must be a HomeActivity.
 */
package com.dralatec.happylearn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.m7.imkfsdk.KfStartHelper;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.BuyTaskActivity;
import com.dralatec.happylearn.activity.StudyInfoActivity;
import com.dralatec.happylearn.activity.FeedbackActivity;
import com.dralatec.happylearn.activity.HelpListActivity;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.InformationActivity;
import com.dralatec.happylearn.activity.InputInviteCodeActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.PerCenterActivity;
import com.dralatec.happylearn.activity.SettingActivity;
import com.dralatec.happylearn.activity.activi.MessageNewActivity;
import com.dralatec.happylearn.activity.mall.CardPackActivity;
import com.dralatec.happylearn.activity.mall.ExchangeMallActivity;
import com.dralatec.happylearn.activity.work.CustomWebActivity;
import com.dralatec.happylearn.bridge.CardListView;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.bridge.SignRecordView;
import com.dralatec.happylearn.bridge.newbridge.GetMsgCountNewView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.LogoutDialog;
import com.dralatec.happylearn.model.bean.CardInfo;
import com.dralatec.happylearn.model.bean.SignDayEntity;
import com.dralatec.happylearn.model.bean.SignRecordEntity;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.popup.PopupSign;
import com.dralatec.happylearn.prensenter.CardListPresenter;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.prensenter.SignRecordPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.GetMsgCountNewPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.okhttp.CurrentInTimeScope;
import com.dralatec.happylearn.view.CircleImageView;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the view side of four presenters; each presenter created in initView gets this fragment
 * and later reports its results through the matching success or fail callback below.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, GetUserInfoView, SignRecordView, GetMsgCountNewView, CardListView {

    private LinearLayout mSignLl;
    private TextView mSignIv;
    private LinearLayout mMemberServiceLl;
    private LinearLayout mBuyTask;
    private LinearLayout mServiceCenterLl;
    private LinearLayout mInviteDownloadLl;
    private LinearLayout mFeedbackLl;
    private LinearLayout mHelpLl;
    private TextView mLogoutTv;
    /**
     * Left public so code outside the fragment can reach these views directly.
     */
    public ImageView mSettingIv;
    private LogoutDialog mLogoutDialog;
    private CircleImageView mHeadImgIv;
    private TextView mNicknameTv;
    private TextView mScoreTv;
    public ImageView mMemberIconIv;
    public TextView mMemberServiceLimitTv;
    private GetUserInfoPresenter getUserInfoPresenter;
    private SignRecordPresenter signRecordPresenter;
    private GetMsgCountNewPresenter getMsgCountPresenter;
    private PopupSign popupSign;
    private CardListPresenter cardListPresenter;

    private static final String TAG = "MineFragment";
    public ImageView iv_dot;
    private TextView tv_card_count;

    /**
     * The getters hand out header views so other classes can repaint them; each returns null until
     * onCreateView has run initView.
     */
    public LinearLayout getmSignLl() {
        return mSignLl;
    }

    public TextView getmSignIv() {
        return mSignIv;
    }

    public TextView getmScoreTv() {
        return mScoreTv;
    }

    public CircleImageView getmHeadImgIv() {
        return mHeadImgIv;
    }

    public TextView getmNicknameTv() {
        return mNicknameTv;
    }

    public ImageView getmMemberIconIv() {
        return mMemberIconIv;
    }

    public TextView getmMemberServiceLimitTv() {
        return mMemberServiceLimitTv;
    }

    private ImageView iv_exchange_dot;

    private TextView tv_buy_count;
    private TextView tv_collect_count;
    private LinearLayout ll_my_collect;
    private LinearLayout ll_card_pack;
    private LinearLayout ll_exchange;
    private ImageView iv_card_dot;
    private TextView tv_message_dot;
    private LinearLayout ll_message_center;
    private LinearLayout ll_invite_code;
    private LinearLayout ll_information;
    private ScaleTextView tv_head_tit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Stays true until the first onHiddenChanged(false). Until then onResume skips the refresh, so
     * the first load comes from being shown; after that, both resuming and being shown reload the
     * page.
     */
    boolean isFirst = true;

    /**
     * Binds every view, registers this fragment as the single click listener for all entries, and
     * creates the presenters that initData later calls; it must finish before initData runs or the
     * presenter fields are null.
     */
    private void initView(ViewGroup view) {
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        getUserInfoPresenter.init();
        tv_head_tit = getView(view, R.id.tv_head_tit);
        mHeadImgIv = getView(view, R.id.iv_head_img);
        mNicknameTv = getView(view, R.id.tv_nickname);
        iv_dot = getView(view, R.id.iv_dot);
        tv_message_dot = getView(view, R.id.tv_message_dot);
        mScoreTv = getView(view, R.id.tv_score);
        mMemberServiceLimitTv = getView(view, R.id.tv_member_service_limit);
        mMemberIconIv = getView(view, R.id.iv_member);
        mSignIv = getView(view, R.id.iv_sign);
        mSignLl = getView(view, R.id.ll_sign);
        mMemberServiceLl = getView(view, R.id.ll_member_service);
        mBuyTask = getView(view, R.id.ll_buy_task);
        mServiceCenterLl = getView(view, R.id.ll_service_center);
        mInviteDownloadLl = getView(view, R.id.ll_invite);
        mFeedbackLl = getView(view, R.id.ll_feed_back);
        mHelpLl = getView(view, R.id.ll_help);
        mLogoutTv = getView(view, R.id.tv_logout);
        mSettingIv = getView(view, R.id.iv_setting);
        ll_exchange = getView(view, R.id.ll_exchange);
        ll_invite_code = getView(view, R.id.ll_invite_code);
        ll_card_pack = getView(view, R.id.ll_card_pack);
        ll_my_collect = getView(view, R.id.ll_my_collect);
        ll_message_center = getView(view, R.id.ll_message_center);
        ll_information = getView(view, R.id.ll_information);
        tv_card_count = getView(view, R.id.tv_card_count);
        tv_buy_count = getView(view, R.id.tv_buy_count);
        tv_collect_count = getView(view, R.id.tv_collect_count);
        iv_card_dot = getView(view, R.id.iv_card_dot);
        iv_exchange_dot = getView(view, R.id.iv_exchange_dot);
        mSignLl.setOnClickListener(this);
        mHeadImgIv.setOnClickListener(this);
        mMemberServiceLl.setOnClickListener(this);
        mFeedbackLl.setOnClickListener(this);
        mHelpLl.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
        mBuyTask.setOnClickListener(this);
        mServiceCenterLl.setOnClickListener(this);
        mInviteDownloadLl.setOnClickListener(this);
        ll_exchange.setOnClickListener(this);
        ll_card_pack.setOnClickListener(this);
        ll_my_collect.setOnClickListener(this);
        ll_message_center.setOnClickListener(this);
        ll_invite_code.setOnClickListener(this);
        ll_information.setOnClickListener(this);
        // 退出登录Dialog
        mLogoutDialog = new LogoutDialog(getActivity());
        getMsgCountPresenter = new GetMsgCountNewPresenter(this);
        signRecordPresenter = new SignRecordPresenter(this);
        cardListPresenter = new CardListPresenter(this);
        // Only the user-info and sign-record presenters get init() here; the message-count and
        // card presenters are used without it.
        signRecordPresenter.init();
    }

    /**
     * Two-phase refresh: cached values are painted synchronously so the page is never blank, then
     * four asynchronous requests are started whose callbacks replace these values and update the
     * cache for the next visit.
     */
    private void initData() {
        String headImageUrl = ACache.get().getAsString(Constants.HEAD_IMG);
        String nickName = ACache.get().getAsString(Constants.NICKNAME);
        String isMember = ACache.get().getAsString(Constants.IS_MEMBER);
        String score = ACache.get().getAsString(Constants.SCORE);
        String isVisit = ACache.get().getAsString(Constants.ISVISIT);
        String isVoucherCheck = ACache.get().getAsString(Constants.ISVOUCHERCHECK);
        String isGoodsCheck = ACache.get().getAsString(Constants.ISGOODSCHECK);
        String voucherCount = ACache.get().getAsString(Constants.VOUCHER_COUNT);
        String courseCount = ACache.get().getAsString(Constants.COURSE_COUNT);
        String favoriteCount = ACache.get().getAsString(Constants.FAVORITE_COUNT);
        // Cached counts are shown as stored; a missing entry yields null, which TextView displays
        // as empty text until getUserInfoSuccess writes a value.
        tv_buy_count.setText(courseCount);
        tv_collect_count.setText(favoriteCount);
        // An empty score leaves the label as it was, so a stale score survives until the cache
        // holds one.
        if (!TextUtils.isEmpty(score)) {
            mScoreTv.setText("逆袭豆 " + score + "颗");
        }
        if (!TextUtils.isEmpty(headImageUrl)) {
            Glide.with(HappyLearnApplication.getAppContext()).load(headImageUrl).into(mHeadImgIv);
        } else {
            Glide.with(HappyLearnApplication.getAppContext()).load(R.mipmap.logo).into(mHeadImgIv);
        }
        if (!TextUtils.isEmpty(nickName)) {
            mNicknameTv.setTextColor(getResources().getColor(R.color.black));
            mNicknameTv.setText(nickName);
        } else {
            mNicknameTv.setText("未设置昵称");
            mNicknameTv.setTextColor(getResources().getColor(R.color.text_gray_light));
        }
        // Only the exact string "1" counts as a member; null or any other value selects the
        // not-member icon and call-to-action text.
        mMemberIconIv.setImageResource("1".equals(isMember) ? R.mipmap.ic_open_member : R.mipmap.not_open_member);
        mMemberServiceLimitTv.setText("1".equals(isMember) ? "查看我的会员状态" : "去开通会员");
        // The dot rule is inverted: it is hidden only for "2" (already seen), so a missing cache
        // entry still shows the dot.
        iv_dot.setVisibility("2".equals(isVisit) ? View.GONE : View.VISIBLE);
        iv_card_dot.setVisibility("2".equals(isVoucherCheck) ? View.GONE : View.VISIBLE);
        iv_exchange_dot.setVisibility("2".equals(isGoodsCheck) ? View.GONE : View.VISIBLE);
        // The current year and month select which month's sign record is fetched, and
        // getSignRecordSuccess then compares against today's day of month.
        int year = DateUtils.getYear();
        int month = DateUtils.getMonth();
        getUserInfoPresenter.getUserInfo();
        getMsgCountPresenter.getMsgCount();
        // The fixed arguments go straight to the presenter; the resulting count arrives in
        // requestCountSuccess.
        cardListPresenter.getVouchCount(27, 6);
        signRecordPresenter.getSignRecord(year, month);
    }

    /**
     * Repaints the sign button purely from the cached IS_SIGN flag: "1" gives the gray signed
     * state; anything else, null included, gives the blue sign-in state.
     */
    private void reSignState() {
        if ("1".equals(ACache.get().getAsString(Constants.IS_SIGN))) {
            mSignLl.setBackgroundResource(R.mipmap.ic_sign_gray_bg);
            mSignIv.setText("已签到");
        } else {
            mSignLl.setBackgroundResource(R.mipmap.ic_sign_blue_bg);
            mSignIv.setText("签到");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first show, so the initial load happens once, in onHiddenChanged.
        if (!isFirst) {
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible reloads; hiding the fragment does nothing.
        if (!hidden) {
            initData();
            isFirst = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.iv_head_img: //编辑个人信息
                startActivity(new Intent(getActivity(), PerCenterActivity.class));
                break;
            case R.id.iv_setting://设置界面
                startActivity(new Intent(getActivity(), SettingActivity.class));

                break;
            case R.id.ll_buy_task://已购课程
                startActivity(new Intent(getActivity(), BuyTaskActivity.class));
                break;
            case R.id.ll_card_pack://卡包
                // The dot is hidden locally and "2" is persisted at once, so the next initData
                // keeps it hidden even before the server reports the same flag.
                iv_card_dot.setVisibility(View.GONE);
                ACache.get().put(Constants.ISVOUCHERCHECK, "2");
                // changeImg is called on the host cast to HomeActivity; the null check only covers
                // a detached fragment, and any other host type throws ClassCastException.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).changeImg();
                }
                startActivity(new Intent(getActivity(), CardPackActivity.class));

                break;
            case R.id.ll_exchange://逆袭商城

                iv_exchange_dot.setVisibility(View.GONE);
                ACache.get().put(Constants.ISGOODSCHECK, "2");
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).changeImg();
                }
                startActivity(new Intent(getActivity(), ExchangeMallActivity.class));
                break;
            case R.id.ll_feed_back://意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.ll_help://帮助中心
                startActivity(new Intent(getActivity(), HelpListActivity.class));
                break;
            case R.id.ll_information: //资讯资料
                // Passes a null bundle and false as the last flag to the shared launcher helper,
                // unlike the plain startActivity calls used for the other entries.
                AppUtils.forwardStartActivity(getActivity(), InformationActivity.class, null, false);
                break;

            case R.id.ll_invite: //邀请有礼
                iv_dot.setVisibility(View.GONE);
                ACache.get().put(Constants.ISVISIT, "2");
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).changeImg();
                }
                startActivity(new Intent(getActivity(), InviteActivity.class));

                break;
            case R.id.ll_invite_code: //邀请码
                AppUtils.forwardStartActivity(getActivity(), InputInviteCodeActivity.class, null, false);
                break;
            case R.id.ll_my_collect: //我的收藏
                startActivity(new Intent(getActivity(), StudyInfoActivity.class));
                break;
            case R.id.ll_member_service: //会员中心
                Bundle bundle = new Bundle();
                // Tells MemberActivity which screen opened it, using the per-center target
                // constant.
                bundle.putString("fromTargetType", Constants.TARGET_PER_CENTER);
                AppUtils.forwardStartActivity(getActivity(), MemberActivity.class, bundle, false);

                break;
            case R.id.ll_message_center: //消息中心
                AppUtils.forwardStartActivity(getActivity(), MessageNewActivity.class, null, false);
                break;
            case R.id.ll_service_center: //客服中心

                startActivity(new Intent(getActivity(), CustomWebActivity.class));

                break;
            case R.id.ll_sign: //签到
                // With no network the tap is ignored without feedback; otherwise a new PopupSign
                // is built for every tap.
                if (APPUtil.isNetworkAvailable(getActivity())) {
                    popupSign = new PopupSign(getActivity());
                    popupSign.show();
                }
                break;
            case R.id.tv_logout: //退出登录
                mLogoutDialog.show();
                break;

        }
    }


    /**
     * Opens the customer-service chat through KfStartHelper, passing the cached nickname and the
     * URL-encoded user id.
     */
    public void Custom() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Outside 9:00 to 24:00 only a toast is shown; the chat is still opened.
        boolean currentInTimeScope = CurrentInTimeScope.isCurrentInTimeScope(9, 0, 24, 0);
        if (!currentInTimeScope) {
            showShortToast("客服回复时间9点~24点");
        }
        // Requires Constants.UID to be cached as an Integer. A missing entry makes the unboxing
        // throw NullPointerException, and another type throws ClassCastException.
        String url = StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue()));
        KfStartHelper helper = new KfStartHelper(getActivity());
        helper.initSdkChat("YOUR_KF_ACCESS_ID", ACache.get().getAsString(Constants.NICKNAME), url);
    }

    /**
     * Writes the server profile into ACache so the next initData paints fresh values, then updates
     * the counts, invite-code row and dots directly from the response instead of re-reading the
     * cache.
     */
    @Override
    public void getUserInfoSuccess(UserInfoJson userInfoJson) {
        ACache.get().put(Constants.VOUCHER_COUNT, userInfoJson.getVoucherCount());
        ACache.get().put(Constants.COURSE_COUNT, userInfoJson.getCourseCount());
        ACache.get().put(Constants.FAVORITE_COUNT, userInfoJson.getFavoriteCount());
        ACache.get().put(Constants.INVITATION_CODE, userInfoJson.getInvitationCode());
        ACache.get().put(Constants.INVITATION_CODE_USED, userInfoJson.getInvitationCodeUsed());
        // Score is stored as a string via concatenation, matching initData's getAsString read; a
        // null score would be stored as "null".
        ACache.get().put(Constants.SCORE, "" + userInfoJson.getScore());
        ACache.get().put(Constants.USER_TYPE, userInfoJson.getUserType());
        ACache.get().put(Constants.PERIOD, userInfoJson.getPeriod());
        ACache.get().put(Constants.MEMBER_TIPS_STATUS, userInfoJson.getMemberExpirePromptStatus());
        // hasEmptyZero turns the raw count into a number for display, while the cache keeps the
        // unconverted value for the cached paint in initData.
        tv_buy_count.setText("" + StringUtils.hasEmptyZero(userInfoJson.getCourseCount()));
        tv_collect_count.setText("" + StringUtils.hasEmptyZero(userInfoJson.getFavoriteCount()));
        // These four flags are cached only while attached; the view updates below still run either
        // way.
        if (getActivity() != null) {
            ACache.get().put(Constants.CLASS_ID, "" + userInfoJson.getClazzId());
            ACache.get().put(Constants.ISVISIT, "" + userInfoJson.getIsVisit());
            ACache.get().put(Constants.ISVOUCHERCHECK, "" + userInfoJson.getIsVoucherCheck());
            ACache.get().put(Constants.ISGOODSCHECK, "" + userInfoJson.getIsGoodsCheck());
        }
        //隐藏邀请码
        ll_invite_code.setVisibility("1".equals(userInfoJson.getInvitationCodeUsed()) ? View.GONE : View.VISIBLE);
        // Same "2 means seen" rule as initData, now applied to the fresh server flags.
        iv_dot.setVisibility("2".equals(userInfoJson.getIsVisit()) ? View.GONE : View.VISIBLE);
        iv_card_dot.setVisibility("2".equals(userInfoJson.getIsVoucherCheck()) ? View.GONE : View.VISIBLE);
        iv_exchange_dot.setVisibility("2".equals(userInfoJson.getIsGoodsCheck()) ? View.GONE : View.VISIBLE);
        // Lets the host update its own state after the flags changed.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).changeImg();
        }

    }

    @Override
    public void getUserInfoFail(int code) {

    }

    /**
     * Recomputes today's sign state from the month's signed days. IS_SIGN is reset to "0" first
     * and becomes "1" only when a listed day equals today's day of month.
     */
    @Override
    public void getSignRecordSuccess(SignRecordEntity signRecordEntity) {
        try {
            ACache.get().put(Constants.IS_SIGN, "0");
            List<SignDayEntity> androidDayList = signRecordEntity.getAndroidDayList();
            List<Integer> list = new ArrayList<Integer>();
            if (!ListUtil.isEmpty(androidDayList)) {
                // Blank day strings are skipped; a non-numeric one makes parseInt throw, which the
                // outer catch absorbs, leaving IS_SIGN at "0" and the button untouched.
                for (int i = 0; i < androidDayList.size(); i++) {
                    if (!TextUtils.isEmpty(androidDayList.get(i).getDay()))
                        list.add(Integer.parseInt(androidDayList.get(i).getDay()));
                }
            }
            int dayOfMonth = DateUtils.getCurrentDayOfMonth();
            // Every non-matching day repaints the blue state, and the first match paints gray and
            // returns. With days [3, 7] and today 7, it paints blue, then gray. An empty list
            // leaves the button's current look as is.
            for (Integer day : list) {
                if (day == dayOfMonth) {
                    ACache.get().put(Constants.IS_SIGN, "1");
                    mSignLl.setBackgroundResource(R.mipmap.ic_sign_gray_bg);
                    mSignIv.setText("已签到");
                    return;
                } else {
                    mSignLl.setBackgroundResource(R.mipmap.ic_sign_blue_bg);
                    mSignIv.setText("签到");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getSignRecordFail(int code) {
        // A failed request marks today as not signed, so later readers of IS_SIGN treat the user
        // as unsigned.
        ACache.get().put(Constants.IS_SIGN, "0");
    }

    @Override
    public void getMsgCountSuccess(String msgCount) {
        // The badge is capped at two digits: "150" shows 99, and "0" hides the badge entirely.
        int aInt = StringUtils.parseInt(msgCount);
        if (aInt > 99) {
            aInt = 99;
        }
        tv_message_dot.setText(String.valueOf(aInt));
        tv_message_dot.setVisibility(aInt == 0 ? View.GONE : View.VISIBLE);
        // The cache keeps the uncapped server string, not the clamped value shown on the badge.
        ACache.get().put(Constants.NEWSCOUNT, msgCount);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).changeImg();
        }
    }

    @Override
    public void getMsgCountFail(String msg, String code) {

    }

    @Override
    public void requestListSuccess(List<CardInfo> list) {

    }

    @Override
    public void requestFail(String msg) {

    }

    /**
     * Receives the count requested by getVouchCount in initData.
     */
    @Override
    public void requestCountSuccess(String msg) {
        // When hasEmptyZero yields 0 the label is forced to "0"; otherwise the server string is
        // shown unchanged.
        if (StringUtils.hasEmptyZero(msg) == 0) {
            tv_card_count.setText("0");
        } else {
            tv_card_count.setText(msg);
        }
    }
}
