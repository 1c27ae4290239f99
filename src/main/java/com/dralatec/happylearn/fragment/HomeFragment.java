/*
 * Home tab screen: it builds a scroll view, a rotating banner, a list of subject rows and floating
 * consult and party buttons, and fills them through presenters whose results arrive on the view
 * callbacks this class implements. The selected grade department id is read from ACache,
 * defaulting to "2", before each banner and subject request, so action() always queries the
 * current division. Those loads run on view creation, each time the fragment is unhidden, on
 * resume once it has been unhidden at least once, and on EventBus code 1222. User info decides
 * whether an announcement is requested, and banner clicks are resolved by position against the
 * list saved in imageSuccess.
 */
package com.dralatec.happylearn.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.PermissionUtils;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.LongImgDetailActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.SearchActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.activi.ActivityDetailsActivity;
import com.dralatec.happylearn.activity.mall.ExchangeMallActivity;
import com.dralatec.happylearn.activity.work.CustomWebActivity;
import com.dralatec.happylearn.activity.work.SignWebActivity;
import com.dralatec.happylearn.bridge.AnnouncementView;
import com.dralatec.happylearn.bridge.CollectRecordView;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.SubjectListView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.bridge.WxNumberView;
import com.dralatec.happylearn.bridge.newbridge.PartyView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.AnnouncementDialog;
import com.dralatec.happylearn.dialog.SelectDivisionDialog;
import com.dralatec.happylearn.model.bean.AnnouncementInfo;
import com.dralatec.happylearn.model.bean.BannerContent;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.PageBaseJson;
import com.dralatec.happylearn.model.bean.Party;
import com.dralatec.happylearn.model.bean.SubjectInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.WxNumberEntity;
import com.dralatec.happylearn.prensenter.AnnouncementPresenter;
import com.dralatec.happylearn.prensenter.CollectRecordPresenter;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.SubjectListPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.prensenter.WxNumberPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.PartyPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.TitleAnimation;
import com.dralatec.happylearn.utils.okhttp.CurrentInTimeScope;
import com.dralatec.happylearn.view.banner.ConvenientBanner;
import com.dralatec.happylearn.view.banner.holder.CBViewHolderCreator;
import com.dralatec.happylearn.view.banner.holder.Holder;
import com.dralatec.happylearn.view.banner.listener.OnItemClickListener;
import com.dralatec.happylearn.view.homeWidget.HomeRecyItemView;
import com.dralatec.happylearn.view.homeWidget.HomeSelectionView;
import com.dralatec.scaleview.ScaleScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ScaleScrollView.OnScaleTouchListener,
        AnnouncementView, SubjectListView, ImageinfoView ,OnItemClickListener,
        CollectRecordView, TopicDetailView, GetUserInfoView, WxNumberView, PartyView {

    private static final String TAG = "HomeFragment";
    /**
     * Replaced by a fresh dialog on every division click, so the instance made in initData is only
     * a starting value.
     */
    private SelectDivisionDialog mDivisionDialog;

    public RelativeLayout mRlDivition;
    private TextView mTvDivition;
    private ScaleScrollView sv_view;
    private ImageView iv_push_img;
    private ConvenientBanner mBanner;

    private CollectRecordPresenter mCollectionPresenter;


    private AnnouncementPresenter mAnnouncementPresenter;
    private SubjectListPresenter mSubjectListPresenter;

    private ImagePresenter mImagePresenter;
    private List<ImageList> mImageList;

    private AnnouncementDialog mAnnouncementDialog;

    private TopicDetailPresenter mTopDetailPresenter;
    private LinearLayout mLlmainRecy;
    private LinearLayout noInternetLl;
    private String copy_type;
    private String copy_lesson_name;
    private String copy_task_name;
    private String copy_img;
    private String copy_nick;
    private String copy_period_id;
    private String copy_lesson_id;
    /**
     * Task and period ids taken from the last clicked type "2" banner; topicDetailSuccess reads
     * them to build the TaskActivity intent.
     */
    private String mTaskId = "";
    private String mPeroidId = "";
    private ImageView iv_search;
    /**
     * Shared between onTouch and the runnable it posts; set true on release so a press shorter
     * than 150 ms does not swap the floating icons after the finger has lifted.
     */
    private boolean isUp;
    private ImageView iv_consult, iv_consult_dismiss, iv_party_dismiss;
    /**
     * At most one running animation is kept in each field; showAnims and showPartyAnims both use
     * animsShow, so starting either one cancels the other.
     */
    private TitleAnimation animsDismiss, animsShow;

    private GetUserInfoPresenter getUserInfoPresenter;
    /**
     * Cached copy of the division id, refreshed by getGradeDept before each use.
     */
    private String mGradeDeptId;
    private boolean isCopy = false;
    private HomeSelectionView homeSelectionView;
    private AlertDialog alertDialog;
    private RelativeLayout iv_party;
    private WxNumberPresenter wxNumberPresenter;
    private LinearLayout ll_height;
    private PartyPresenter partyPresenter;
    /**
     * 1 while the party entry is shown; PartyFail sets it to 0, which stops onTouch from toggling
     * the party views.
     */
    private int homePartyFlag = 1;
    private int page = 1;
    Context mcontext;
    /**
     * Cleared the first time onHiddenChanged reports the fragment visible; until then onResume
     * skips reloading, because onCreateView has already loaded.
     */
    boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout_* attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_home, null);
        // The order matters: initView needs the views and sets mGradeDeptId, initData creates the
        // presenters, and loadData calls those presenters, so it would fail if run before
        // initData.
        initView((ViewGroup) view);
        initData();
        loadData();
        return view;
    }


    private void initView(ViewGroup view) {
        sv_view = (ScaleScrollView) getView(view, R.id.sv_view);
        noInternetLl = (LinearLayout) getView(view, R.id.ll_no_internet);
        mRlDivition = (RelativeLayout) getView(view, R.id.rl_select_division);
        mTvDivition = (TextView) getView(view, R.id.tv_division);
        iv_search = (ImageView) getView(view, R.id.iv_search);
        iv_push_img = (ImageView) getView(view, R.id.iv_push_img);
        mBanner = (ConvenientBanner) getView(view, R.id.banner);
        mLlmainRecy = (LinearLayout) getView(view, R.id.ll_main_recy);
        homeSelectionView = (HomeSelectionView) getView(view, R.id.hriv_selection);
        iv_consult = (ImageView) getView(view, R.id.iv_consult);
        iv_consult_dismiss = (ImageView) getView(view, R.id.iv_consult_dismiss);
        iv_party = (RelativeLayout) getView(view, R.id.iv_party);
        iv_party_dismiss = (ImageView) getView(view, R.id.iv_party_dismiss);


        mRlDivition.setOnClickListener(this);
        iv_consult.setOnClickListener(this);
        iv_party.setOnClickListener(this);
        iv_party_dismiss.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_push_img.setOnClickListener(this);
        sv_view.setOnScaleTouchListener(this);
        // Kept for building subject rows, the announcement dialog and banner navigation in later
        // callbacks.
        mcontext = getActivity();
        // Ids "1", "2" and "3" map to the junior high, senior high and university labels; any
        // other value, "4" included, shows the primary-school label. Example: a cached "2" shows
        // 高中部.
        getGradeDept();
        if ("1".equals(mGradeDeptId)) {
            mTvDivition.setText("初中部");
        } else if ("2".equals(mGradeDeptId)) {
            mTvDivition.setText("高中部");
        } else if ("3".equals(mGradeDeptId)) {
            mTvDivition.setText("大学部");
        } else {
            mTvDivition.setText("小学部");
        }

        partyPresenter = new PartyPresenter(this);
        // Requested once per view creation; success only stores the title, and failure hides both
        // party views.
        partyPresenter.getParty();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the resume that directly follows onCreateView, whose loadData already fetched the
        // same data.
        if (!isFirst) {
            action();
        }
    }

    @Override
    public void PartySuccess(Party json) {
        // Stored in the shared static Constants field; the floating party views are left as they
        // are.
        Constants.SIGN_PARTY_TITLE = json.active_name;
    }

    @Override
    public void PartyFail(String code, String message) {
        // Hides both the expanded and the collapsed party icons and clears homePartyFlag, so later
        // touches leave them hidden.
        iv_party.setVisibility(View.GONE);
        iv_party_dismiss.setVisibility(View.GONE);
        homePartyFlag = 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Below API 23 neither super nor PermissionUtils is called. At 23 and above, the results
        // go to PermissionUtils with request code 17 and the write-storage permission, whatever
        // requestCode was received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionUtils.onRequestPermissionsResult(getActivity(), 17, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, grantResults);
        }
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        // Nothing happens until getWxNumberSuccess has set Constants.wxNumberEntity. A press
        // slides the consult icon away and, with the party entry on, animates the collapsed party
        // icon. A release hides the small consult icon, slides the full one back and collapses the
        // party entry to iv_party_dismiss.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUp = false;
                // 按下所执行的动作
                if (Constants.wxNumberEntity != null) {
                    dismissAnims(iv_consult);
                    if (homePartyFlag == 1) {
                        showPartyAnims(iv_party_dismiss);
                    }

                    // A Handler created without a looper binds to the calling thread, and touch
                    // callbacks run on the main thread, so the runnable can change views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isUp) {
                                iv_consult_dismiss.setVisibility(View.VISIBLE);
                                if (homePartyFlag == 1) {
                                    iv_party.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, 150);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松开所执行的动作
                isUp = true;
                if (Constants.wxNumberEntity != null) {
                    iv_consult_dismiss.setVisibility(View.GONE);
                    showAnims(iv_consult);
                    if (homePartyFlag == 1) {
                        iv_party.setVisibility(View.GONE);
                        iv_party_dismiss.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Cancels any running show animation first, so two animations never drive the same field. The
     * offsets are those of dismissAnims with the last two swapped; -150 + 5 is -145.
     */
    public void showAnims(View view) {
        try {
            if (animsShow != null) {
                animsShow.onCancel();
                animsShow = null;
            }
            animsShow = new TitleAnimation(view);
            animsShow.setAnimationTranslation(0, 200, -150 + 5, 0);
            animsShow.setAnimationScale(300, 1, 1.2f, 1);
            animsShow.onShowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of showAnims: the same -145 value sits in the opposite argument position, and no
     * scale step is added.
     */
    public void dismissAnims(View view) {
        try {
            if (animsDismiss != null) {
                animsDismiss.onCancel();
                animsDismiss = null;
            }
            animsDismiss = new TitleAnimation(view);
            animsDismiss.setAnimationTranslation(0, 200, 0, -150 + 5);
            animsDismiss.onShowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as showAnims, with 450 in place of -145; because it reuses animsShow, it also
     * cancels a running consult show animation.
     */
    public void showPartyAnims(View view) {
        try {
            if (animsShow != null) {
                animsShow.onCancel();
                animsShow = null;
            }
            animsShow = new TitleAnimation(view);
            animsShow.setAnimationTranslation(0, 200, 450, 0);
            animsShow.setAnimationScale(300, 1, 1.2f, 1);
            animsShow.onShowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showPartyAnims with the translation arguments swapped.
     */
    public void dismissPartyAnims(View view) {
        try {
            if (animsDismiss != null) {
                animsDismiss.onCancel();
                animsDismiss = null;
            }
            animsDismiss = new TitleAnimation(view);
            animsDismiss.setAnimationTranslation(0, 200, 0, 450);
            animsDismiss.onShowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The collection, user-info and WeChat presenters need init() before use. The WeChat number is
     * fetched at once because its result turns on the consult touch behaviour.
     */
    private void initData() {
        mImageList = new ArrayList<>();
        mAnnouncementPresenter = new AnnouncementPresenter(this);
        mSubjectListPresenter = new SubjectListPresenter(this);
        mImagePresenter = new ImagePresenter(this);
        mDivisionDialog = new SelectDivisionDialog(getActivity());
        mCollectionPresenter = new CollectRecordPresenter(this);
        mCollectionPresenter.init();
        mTopDetailPresenter = new TopicDetailPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        getUserInfoPresenter.init();
        wxNumberPresenter = new WxNumberPresenter(this);
        wxNumberPresenter.init();
        wxNumberPresenter.getWxNumber();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, and marks the first load done so
        // onResume starts refreshing too.
        if (!hidden) {
            action();
            isFirst = false;
        }
    }

    /**
     * User info is fetched only here and on event 1222, not on every resume, so the announcement
     * check runs at those times only.
     */
    private void loadData() {
        getUserInfoPresenter.getUserInfo();
        action();
    }

    /**
     * Refreshes the division id first, so a division changed elsewhere is used by both requests.
     */
    private void action() {
        getGradeDept();
        mImagePresenter.getBanner(mGradeDeptId);
        mSubjectListPresenter.get(mGradeDeptId);
        getCoolection();
    }

    /**
     * Refreshes the label and the subject rows only; the banner keeps its current pages.
     */
    public void show() {
        getGradeDept();
        if ("1".equals(mGradeDeptId)) {
            mTvDivition.setText("初中部");
        } else if ("2".equals(mGradeDeptId)) {
            mTvDivition.setText("高中部");
        } else if ("3".equals(mGradeDeptId)) {
            mTvDivition.setText("大学部");
        } else {
            mTvDivition.setText("小学部");
        }
        mSubjectListPresenter.get(mGradeDeptId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_division:
                mDivisionDialog = new SelectDivisionDialog(getActivity());
                mDivisionDialog.show();
                break;
            case R.id.iv_consult:
                Intent intent = new Intent(getActivity(), CustomWebActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_push_img:
                startActivity(new Intent(getActivity(), LongImgDetailActivity.class));
                break;
            case R.id.iv_party:
                Intent intent2 = new Intent(getActivity(), SignWebActivity.class);
                // An empty activity_id is always passed; FLAG_ACTIVITY_BROUGHT_TO_FRONT is added
                // to the launch intent.
                intent2.putExtra("activity_id", "");
                intent2.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent2);
                break;
            case R.id.iv_party_dismiss:
                // Tapping the collapsed party icon swaps it for the full one and animates it in.
                iv_party_dismiss.setVisibility(View.GONE);
                iv_party.setVisibility(View.VISIBLE);
                showPartyAnims(iv_party);
                break;
        }
    }

    /**
     * Outside the 9:00 to 24:00 window a toast tells the user when replies are given, but the chat
     * is still opened.
     */
    public void Custom() {
        Calendar calendar = Calendar.getInstance();
        TimeZone timezone = TimeZone.getTimeZone("GMT+8:00");
        calendar.setTimeZone(timezone);
        boolean flag = CurrentInTimeScope.isCurrentInTimeScope(9, 0, 24, 0);
        if (!flag) {
            showShortToast("客服回复时间9点~24点");
        }
        // The cached UID is read as an object, cast to int, turned into a string and URL-encoded,
        // then passed as the third argument to initSdkChat together with the cached nickname.
        String phone = StringUtils.URLEconer(String.valueOf(((int) ACache.get().getAsObject(Constants.UID))));
        new KfStartHelper(getActivity()).initSdkChat("YOUR_KF_ACCESS_ID", ACache.get().getAsString(Constants.NICKNAME), phone);
    }

    @Override
    public void onEventMainThread(EventBusBean eventbus) {
        super.onEventMainThread(eventbus);
        // For code 1222 the event message carries the new division label. User info is fetched
        // again so the announcement check uses the new division.
        if (eventbus.getCode() == 1222) {
            getGradeDept();
            mTvDivition.setText(eventbus.getMessage());
            getUserInfoPresenter.getUserInfo();
            action();
        }
    }


    @Override
    public void getUserInfoFail(int code) {


    }

    @Override
    public void getWxNumberSuccess(WxNumberEntity wxNumberEntity) {
        // Stored globally; once set, onTouch starts moving the consult icons.
        Constants.wxNumberEntity = wxNumberEntity;
        // homeImg2 goes to the visible consult icon and homeImg1 to the small icon shown during a
        // press; DiskCacheStrategy.SOURCE caches the original downloaded data.
        Glide.with(this).load(wxNumberEntity.getHomeImg2()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_consult);
        Glide.with(this).load(wxNumberEntity.getHomeImg1()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_consult_dismiss);
    }

    @Override
    public void getWxNumberFail(String msg) {

    }

    /**
     * A missing or empty cache value becomes "2" and is written back, so every later read, here or
     * elsewhere, sees the same default.
     */
    private void getGradeDept() {
        mGradeDeptId = ACache.get().getAsString(Constants.GRADEDEPT);
        if (TextUtils.isEmpty(mGradeDeptId)) {
            mGradeDeptId = "2";
            ACache.get().put(Constants.GRADEDEPT, mGradeDeptId);
        }
    }

    @Override
    public void announcementSuccess(AnnouncementInfo data) {
        // A new dialog is made for each announcement; dismissing it resets isLoadAnnouncement.
        mAnnouncementDialog = new AnnouncementDialog(mcontext);
        mAnnouncementDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isLoadAnnouncement = false;
                    }
                });
        mAnnouncementDialog.showDialog(data);
    }

    @Override
    public void announcementFail(String msg) {
        isLoadAnnouncement = false;
        showShortToast(msg);
    }

    @Override
    public void subjectListSuccess(List<SubjectInfo> mList) {

        Log.i(TAG, "subjectListSuccess: "+ mList);
        noInternetLl.setVisibility(View.GONE);
        // Fills the shared id-to-font-colour map; entries for repeated ids are overwritten, and
        // nothing clears the map here.
        if (mList != null && mList.size() > 0) {
            for (SubjectInfo subjectInfo : mList) {
                Constants.SUBJECT_MAP.put(subjectInfo.getId(), subjectInfo.getFontColour());
            }
        }
        // Old rows are removed first, so repeated loads from resume, unhide or events do not stack
        // duplicate rows.
        mLlmainRecy.removeAllViews();
        for (int i = 0; mList != null && i < mList.size(); i++) {
            HomeRecyItemView mRecyItemView = new HomeRecyItemView(mcontext);
            mRecyItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLlmainRecy.addView(mRecyItemView);
            mRecyItemView.setDataInfo(mList.get(i));
        }
    }

    @Override
    public void subjectListFail(String msg) {
        // Only messages that contain the no-internet marker show the offline panel; other failures
        // change nothing on screen.
        if (msg != null && msg.contains(Constants.NO_INTERNET_EXCEPTION_STR)) {
            noInternetLl.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // The refresh button is looked up in the host activity's views, not in this
                // fragment's own view, and it reruns action().
                getActivity().findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action();
                    }
                });
            }
        }
    }

    /**
     * Each holder owns one ImageView: createView makes it and UpdateUI loads into it. FIT_XY
     * stretches the image to fill the banner page.
     */
    public class LocalImageHolderView implements Holder<ImageList> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ImageList data) {
            // Glide is given the application context, so these loads are not tied to this
            // fragment's lifecycle.
            Glide.with(HappyLearnApplication.getAppContext()).load(data.getAndroidImg())
                    .placeholder(R.color.main_blue).into(mImageView);
        }
    }


    @Override
    public void imageSuccess(List<ImageList> data) {
        Log.i(TAG, "imageSuccess11: "+data);
        // The copy is kept so onItemClick can map a page position back to its banner item.
        mImageList.clear();
        mImageList.addAll(data);
        // Pages turn every 4000 ms, use a two-state dot indicator centred horizontally, and send
        // clicks to onItemClick.
        mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, data).startTurning(4000).setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(this);
        // The stored campaign id is cleared first, so it stays empty when no valid type "7" banner
        // is found.
        ACache.get().put(Constants.CAMPAIGN_ID, "");

        // the last campaign banner decides the stored campaign id
        if (!ListUtil.isEmpty(data)) {
            // Example: for banner types ["7", "1", "7"] the loop starts at index 2 and stops
            // there. If that item's content is not JSON or has no campaignId, the exception is
            // swallowed and index 0 is tried next.
            for (int i = data.size() - 1; i >= 0; i--) {

                ImageList imageList = data.get(i);
                try {
                    if ("7".equals(imageList.getBannerType())) {
                        JSONObject jsonObject = new JSONObject(imageList.getContent());
                        String campaignId = jsonObject.getString("campaignId");
                        ACache.get(getActivity()).put(Constants.CAMPAIGN_ID, campaignId);
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }
        // Assumes the host is a HomeActivity, which is then told to show its activity entry once
        // banners have loaded.
        if (getActivity()!=null){
            ((HomeActivity) getActivity()).showActivi();
        }

    }

    @Override
    public void imageFail(String msg) {
        Log.i(TAG, "imageFail: "+msg);
    }

    public void getCoolection() {
    }

    /**
     * Any exception, such as bad content JSON, a null banner type or a position outside the list,
     * is swallowed, so such a click simply does nothing.
     */
    @Override
    public void onItemClick(int position) {
        try {
            Bundle bundle;
            bundle = new Bundle();

            ImageList imageList = mImageList.get(position);
            String bannerType = imageList.getBannerType();
            switch (bannerType){
                case "1":
                    AppUtils.toWeb(getActivity(),imageList.getUrl());
                    break;
                case "2":
                    String content = imageList.getContent();
                    java.lang.reflect.Type type = new TypeToken<BannerContent>() {
                    }.getType();
                    BannerContent bannerContent = new Gson().fromJson(content, type);
                    // With a task id, the lesson's topic detail is fetched and the task and period
                    // ids are kept for topicDetailSuccess. With only a lesson id, the lesson
                    // detail opens directly. With neither, nothing happens.
                    if (bannerContent.getTaskId() != null && !bannerContent.getTaskId().equals("")) {
                        mTopDetailPresenter.get(bannerContent.getLessonId());
                        mTaskId = bannerContent.getTaskId();
                        mPeroidId = bannerContent.getPeriodId();
                    } else if (bannerContent.getLessonId() != null && !bannerContent.getLessonId().equals("")) {
                        startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtra("id", bannerContent.getLessonId()));
                    }
                    break;
                case "3":
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                    break;
                case "4":
                    // Type "4" content is JSON with an "id" field; type "7" uses "campaignId".
                    String id = new JSONObject(imageList.getContent()).getString("id");
                    bundle.putString("id", id);
                    AppUtils.forwardStartActivity(mcontext, InformationDetailActivity.class, bundle, false);
                    break;
                case "7":
                    String campaignId = new JSONObject(imageList.getContent()).getString("campaignId");
                    bundle.putString("campaignId", campaignId);
                    AppUtils.forwardStartActivity(mcontext, ActivityDetailsActivity.class, bundle, false);
                    break;
                case "8":
                    bundle.putString("fromTargetType", Constants.TARGET_BANNER);
                    AppUtils.forwardStartActivity(mcontext, MemberActivity.class, bundle, false);
                    break;
                case "100":
                    Intent intent = new Intent(getActivity(), ExchangeMallActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void getCollectRecordSuccess(int allCount, PageBaseJson a) {
        dismissProgressDialog();
        // The page's data field is parsed with fastjson as an array of TaskInfo.
        List<TaskInfo> mTaskLists = JSON.parseArray(a.getData().toString(), TaskInfo.class);
    }

    @Override
    public void getCollectRecordFail(String msg) {
        // Network failures are kept silent; any other message, null included, is shown as a toast.
        if (null == msg || !msg.contains(Constants.NO_INTERNET_EXCEPTION_STR)) {
            showShortToast(msg);
        }
    }

    @Override
    public void topicDetailSuccess(TopicDetailInfo a) {
        Log.i(TAG, "topicDetailSuccess: " + a);
        dismissProgressDialog();
        // The intent is built from the ids saved at the last banner click, not from the returned
        // detail.
        Intent intent = new Intent(getActivity(), TaskActivity.class);
        intent.putExtra("id", mPeroidId);
        intent.putExtra("task_id", mTaskId);
        startActivity(intent);
    }

    /**
     * Compares each task id as a string with mTaskId and returns the matching index as a string,
     * or "0" if none matches. Example: ids [5, 9] with mTaskId "9" give "1".
     */
    private String getBannerPosition(List<TaskInfo> taskList) {
        for (int i = 0; i < taskList.size(); i++) {
            if (("" + taskList.get(i).getId()).equals(mTaskId)) {
                return "" + i;
            }
        }
        return "0";
    }

    /**
     * Returns the tasks of the first period whose id equals mPeroidId, or null when no period
     * matches.
     */
    private List<TaskInfo> getTaskList(TopicDetailInfo taskList) {
        List<CourseInfo> periodList = taskList.getPeriodList();
        for (int i = 0; i < periodList.size(); i++) {
            if (periodList.get(i).getPeriodId().equals(mPeroidId)) {
                return periodList.get(i).getPeriodTasks();
            }
        }

        return null;
    }

    @Override
    public void topicDetailFail(String msg) {
        dismissProgressDialog();
        showShortToast(msg);
    }


    public void showAnnouncement() {
        // Uses the cached division id, which is the one current when user info was requested.
        mAnnouncementPresenter.get(mGradeDeptId);

    }

    @Override
    public void getUserInfoSuccess(UserInfoJson uJson) {
        // Each division has its own flag: "1" uses isJuniorRead, "2" isHighRead, "3"
        // isStudyAbroadRead and "4" isRead. Only a flag value of "1" requests the announcement;
        // any other combination shows nothing.
        if ("1".equals(mGradeDeptId) && "1".equals(uJson.getIsJuniorRead())) {
            showAnnouncement();
        } else if ("2".equals(mGradeDeptId) && "1".equals(uJson.getIsHighRead())) {
            showAnnouncement();
        } else if ("3".equals(mGradeDeptId) && "1".equals(uJson.getIsStudyAbroadRead())) {
            showAnnouncement();
        } else if ("4".equals(mGradeDeptId) && "1".equals(uJson.getIsRead())) {
            showAnnouncement();
        }
    }

    /**
     * Reset to false when the announcement dialog is dismissed or the request fails.
     */
    boolean isLoadAnnouncement = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onEventMainThread gets events only while
        // the fragment is started.
        EventBus.getDefault().register(this);//注册eventBus
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//解绑evnetBus
    }
}
