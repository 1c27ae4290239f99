/*
 * Drives the video task screen for either host activity. It inflates the video layout, requests
 * the play and pause adverts and a card count, and serves as the callback for every presenter it
 * creates. The play advert's reply or failure starts the task request. The task reply and the card
 * count each set a flag, and whichever arrives second calls initUnitList. That method picks the
 * trial, share-unlock or full-play path for each video unit and appends image and text units below
 * it. Clicks and presenter callbacks lead to member, card, topic purchase, share or invite flows,
 * and the host must forward its pause, destroy, configuration and activity-result events here.
 */
package com.dralatec.happylearn.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.GoToMemberServiceListener;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OneMinuteListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.ProjectBuyActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.VideoHardActivity;
import com.dralatec.happylearn.activity.WebViewActivity;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.activity.work.TaskWorkActivity;
import com.dralatec.happylearn.bridge.AdvertInfoView;
import com.dralatec.happylearn.bridge.CardCountView;
import com.dralatec.happylearn.bridge.OpenVIPView;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.AdvertInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.popup.PopShareVideo;
import com.dralatec.happylearn.prensenter.AdvertInfoPresenter;
import com.dralatec.happylearn.prensenter.GetCardCountPresenter;
import com.dralatec.happylearn.prensenter.OpenVIPPresenter;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.view.VideoUiView;
import com.dralatec.happylearn.view.homeWidget.RecommedRecyItemView;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements each presenter's view interface so that every request made here reports back to this
 * object, and acts as the single click handler for the buttons wired in initView.
 */
public class TaskVideoUIHelper implements AdvertInfoView, TaskDetailView, TopicDetailView, CardCountView, OpenVIPView, View.OnClickListener {

    private static final String TAG = "TaskVideoUIHelper";
    /**
     * Trial-finished panel. initUnitList shows or hides it, and the one-minute listener shows it
     * again when the preview ends.
     */
    public LinearLayout mTrailersFinishLl;
    public boolean mHard;
    private Button mBtnVip;
    private TextView mBtnVideo_Refresh;
    private TextView mBtnVip_yaoqing;
    /**
     * Resource link of the latest media-type 5 unit, assigned in initUnitList. It starts empty so
     * that onPause and onDestroy can pass it to clearSavedProgress before any task has loaded.
     */
    private String mVideoUrl = "";

    private ImageView mVideoBlack;
    public VideoUiView mJCVideoPlayerSimple;
    /**
     * Units of the current task, refilled on each taskSuccess and read again when the refresh
     * button reruns initUnitList.
     */
    private List<UnitInfo> mUnitInfos;
    /**
     * Read by the task request, the card-unlock call, the member page bundle and the completion
     * report, so it must hold the task id before the play advert request answers.
     */
    public String mTaskId;
    private TaskPresenter mTaskPresenter;
    private RelativeLayout ll_refresh;
    private LinearLayout ll_buy;
    private TaskWorkActivity mActivityTaskWork;
    /**
     * Only one of the two hosts is expected to be set, depending on which onCreateView overload
     * ran. getActivity prefers mActivityTaskWork.
     */
    private TaskActivity mActivity;
    private View view;
    public String mIsHide;
    /**
     * Changed only by onConfigurationChanged: landscape sets it and portrait clears it.
     */
    private boolean isFullSceen = false;
    private LinearLayout mLlMain, ll_share, ll_card_view;
    private Button mBuyVIPUnlockBtn, btn_buy_project;
    private TextView mBtnVip_tip, ll_use_card;
    private Button mShareUnlockBtn;
    /**
     * Defaults to "1" and becomes "2" when initUnitList takes the share-unlock path. Hosts read
     * and override it through isUnlock and setUnlock.
     */
    private String sharePurpose = "1";
    private TopicDetailPresenter mTopicDetailPresenter;
    private AlertDialog alertDialog;
    private TextView tv_buy_tips; //试用结束时提示文本
    private TaskData mTaskData;
    private AdvertInfoPresenter advertInfoPresenter;
    private GetCardCountPresenter getCardCountPresenter;
    private OpenVIPPresenter openVIPPresenter;

    /**
     * advertInfo comes from the type 1 request and is handed to playAdvertising. advertStopInfo
     * comes from the type 2 request. Either stays null if its request fails.
     */
    private AdvertInfo advertInfo, advertStopInfo;
    /**
     * buyTargetId first gets the lesson id in initUnitList. topicDetailSuccess then replaces it
     * and fills in the price and name, and payZhuanti passes all three to the purchase screen.
     */
    private String buyTargetId, buyTargetPrice, buyTargetName;
    private LinearLayout mRecomRecy;
    private LinearLayout mVideoHard;
    /**
     * Copied from the task data on each taskSuccess and exposed to hosts through getLearnDays and
     * getLearnPersons.
     */
    private String days, persons;
    private LinearLayout mVideoHide;
    private TextView mHideText;
    /**
     * Rendezvous flags for the two independent requests. initUnitList runs only once both are
     * true, whatever order the replies arrive in.
     */
    boolean isCountOK, isTaskOk;
    /**
     * Set when task data arrives; playComplete measures the watch time from this moment.
     */
    private long startTime;

    /**
     * Card count from the last successful count reply. It is 0 until then and stays 0 on failure,
     * which keeps the card panel hidden and sends openVIP straight to the member page.
     */
    private int vCount = 0;
    /**
     * Request code used to launch the member page; onActivityResult compares against it.
     */
    private int REQUEST_CODE = 0x0100;


    /**
     * Entry point for a TaskActivity host. It records the host so getActivity and refreshView can
     * reach it, then builds the layout.
     */
    public View onCreateView(TaskActivity mActivity) {
        this.mActivity = mActivity;
        return initLayout(mActivity);
    }

    /**
     * Entry point for a TaskWorkActivity host. Only this host makes playComplete report a finished
     * video.
     */
    public View onCreateView(TaskWorkActivity activity) {
        this.mActivityTaskWork = activity;
        return initLayout(activity);
    }

    /**
     * Inflates without a parent, finds the views, then fires the initial requests. The view must
     * exist before initData, because replies touch mJCVideoPlayerSimple.
     */
    public View initLayout(Activity activity) {
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_video, null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Returns the work host when set, otherwise the task host. Every dialog, toast and navigation
     * call goes through it.
     */
    protected BaseActivity getActivity() {
        if (mActivityTaskWork != null) {
            return mActivityTaskWork;
        }
        return mActivity;
    }

    private void initView(View mView) {
        // The progress dialog opened here stays up until taskSuccess, taskFail or
        // requestAdvertFail dismisses it.
        getActivity().showProgressDialog("", "");
        mTrailersFinishLl = mView.findViewById(R.id.ll_trailers_finish);
        mBtnVip = mView.findViewById(R.id.btn_vip);
        btn_buy_project = mView.findViewById(R.id.btn_buy_project);
        tv_buy_tips = mView.findViewById(R.id.tv_buy_tips);

        mBtnVip_yaoqing = mView.findViewById(R.id.btn_vip_yaoqing);
        ll_refresh = mView.findViewById(R.id.ll_refresh);
        ll_buy = mView.findViewById(R.id.ll_buy);
        ll_share = mView.findViewById(R.id.ll_share);
        mShareUnlockBtn = mView.findViewById(R.id.btn_share_unlock);
        mBuyVIPUnlockBtn = mView.findViewById(R.id.btn_buy_vip_unlock);
        ll_card_view = mView.findViewById(R.id.ll_card_view);
        ll_use_card = mView.findViewById(R.id.ll_use_card);
        mLlMain = mView.findViewById(R.id.ll_main);
        mVideoBlack = mView.findViewById(R.id.video_black);
        mJCVideoPlayerSimple = mView.findViewById(R.id.jc_video);

        // The player calls back here when a user taps its member prompt, which goes through
        // openVIP, or taps an advert.
        mJCVideoPlayerSimple.setGoToMemberServiceListener(new GoToMemberServiceListener() {

            @Override
            public void goToMemberServiceActivity() {
                openVIP();
            }

            @Override
            public void goToAdvertActivity(int advertType) {
                // Type 1 picks the play advert and any other type picks the pause advert. A web
                // page opens only if the chosen advert exists and has a non-empty Android URL;
                // otherwise the tap is ignored.
                AdvertInfo advertInfo1;
                if (advertType == 1) {
                    advertInfo1 = advertInfo;
                } else {
                    advertInfo1 = advertStopInfo;
                }
                if (null != advertInfo1 && !TextUtils.isEmpty(advertInfo1.getAndroidUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", advertInfo1.getAndroidUrl());
                    bundle.putString("title", "逗你学");
                    AppUtils.forwardStartActivity(getActivity(), WebViewActivity.class, bundle, false);
                }
            }
        });

        // Passes the player's coordinates and offsets unchanged to whichever host is active.
        mJCVideoPlayerSimple.setContinueShowListener(new VideoUiView.ContinueShowListener() {
            @Override
            public void showListener(float x, float y, int dX, int dY) {
                if (mActivityTaskWork != null) {
                    mActivityTaskWork.showMeng(x, y, dX, dY);
                } else {
                    mActivity.showMeng(x, y, dX, dY);
                }
            }
        });


        mRecomRecy = mView.findViewById(R.id.recommend_recycler_view);
        mBtnVip_tip = mView.findViewById(R.id.btn_vip_tip);

        // 更新观看视频
        mBtnVideo_Refresh = mView.findViewById(R.id.btn_video_refresh);
        // Every button registered below is dispatched by the switch in onClick.
        mBtnVip.setOnClickListener(this);
        mShareUnlockBtn.setOnClickListener(this);
        mBuyVIPUnlockBtn.setOnClickListener(this);
        mBtnVideo_Refresh.setOnClickListener(this);

        mVideoHard = mView.findViewById(R.id.ll_video_hard);
        mVideoHide = mView.findViewById(R.id.video_hard);
        mHideText = mView.findViewById(R.id.hide_content);
        mBtnVip_yaoqing.setOnClickListener(this);
        mVideoHard.setOnClickListener(this);
        btn_buy_project.setOnClickListener(this);

        ll_use_card.setOnClickListener(this);
    }


    /**
     * The presenters are built before any request fires, because the advert reply calls
     * mTaskPresenter immediately.
     */
    public void initData() {
        mUnitInfos = new ArrayList<>();
        advertInfoPresenter = new AdvertInfoPresenter(this);
        mTaskPresenter = new TaskPresenter(this);
        mTopicDetailPresenter = new TopicDetailPresenter(this);
        getCardCountPresenter = new GetCardCountPresenter(this);
        openVIPPresenter = new OpenVIPPresenter(this);
        String grade = ACache.get().getAsString(Constants.GRADEDEPT);

        //初始化时，会先获取两个广告 1.播放，2.暂停
        advertInfoPresenter.getAdvert(1, grade);
        // Requests the play advert (1) and the pause advert (2) separately for the cached grade.
        // Only the reply for type 1 goes on to load the task.
        advertInfoPresenter.getAdvert(2, grade);
        // Runs in parallel with the advert chain. Its reply sets isCountOK, and it may arrive
        // before or after the task data.
        getCardCountPresenter.getCount(3);
    }

    //获取广告链接
    @Override
    public void requestAdvertSuccess(int advertType, final AdvertInfo info) {
        // Any type other than 1 is stored as the pause advert.
        if (advertType == 1) {
            //播放
            this.advertInfo = info;
            // The task details are only requested after the play advert (type 1) answers, using
            // whatever mTaskId holds at that moment. The player needs this advert in
            // preparePlayer; if the request fails, the task is fetched without one.
            mTaskPresenter.get(mTaskId);
        } else {
            //暂停
            this.advertStopInfo = info;
            // A missing pause advert becomes an empty string rather than null before it reaches
            // the player.
            mJCVideoPlayerSimple.setStopAdvert(advertStopInfo == null ? "" : advertStopInfo.getAndroidVideoUrl());
        }
    }

    /**
     * Closes the initial progress dialog for a failure of either type. A play advert failure still
     * loads the task, so the screen can render without an advert.
     */
    @Override
    public void requestAdvertFail(int advertType, String msg) {
        getActivity().dismissProgressDialog();
        getActivity().showToast(msg);
        if (advertType == 1) {
            mTaskPresenter.get(mTaskId);
        }
    }

    //任务详情
    @Override
    public void taskSuccess(TaskData taskData) {
        // A showLevel of "0" hides the video_hard block; any other value shows it.
        if (taskData.getData().getShowLevel().equals("0")) {
            mVideoHide.setVisibility(View.GONE);
        } else {
            mVideoHide.setVisibility(View.VISIBLE);
        }
        // Reset on each task load, so the completion time counts from when the data arrived and
        // not from when playback started.
        startTime = System.currentTimeMillis();
        days = taskData.getData().getDays();
        persons = taskData.getData().getPersons();
        if (ListUtil.isEmpty(taskData.getRcmdContentList())) {
            mRecomRecy.setVisibility(View.GONE);
        }
        // A fresh recommendation view replaces the previous one each time, so a repeated task
        // reply does not stack two lists.
        mRecomRecy.removeAllViews();
        RecommedRecyItemView recommedRecyAdapter = new RecommedRecyItemView(getActivity());
        recommedRecyAdapter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mRecomRecy.addView(recommedRecyAdapter);
        recommedRecyAdapter.setDataInfo(taskData);

        mTaskData = taskData;
        // Clears and refills rather than reassigning the list, so the list object created in
        // initData stays the one in use.
        mUnitInfos.clear();
        mUnitInfos.addAll(taskData.getUnitList());
        mJCVideoPlayerSimple.setPauseTime(taskData.getData().getPauseTime());
        // initUnitList only appends views, so the container is cleared first to avoid duplicating
        // content on a reload.
        mLlMain.removeAllViews();

        // For example, if the count reply came first, isCountOK is already true and rendering
        // happens here. If the task came first, the check fails and getSuccess or getFail renders
        // later, once isTaskOk is set below.
        if (isCountOK) initUnitList();

        // Posts the favourite flag on the default EventBus under code 1224 for any subscriber.
        EventBusBean buxueMessage = new EventBusBean(1224);
        buxueMessage.setMessage(taskData.getData().getIsFavorite());
        EventBus.getDefault().post(buxueMessage);
        getActivity().dismissProgressDialog();
        // Set after the check above, so a count reply arriving afterwards knows it can render.
        isTaskOk = true;
    }

    @Override
    public void taskFail(String msg) {
        getActivity().showToast(msg);
        getActivity().dismissProgressDialog();
    }

    /**
     * Walks the units in order: media type 5 sets up the player, type 1 appends an image and type
     * 2 appends text. Other types are skipped.
     */
    private void initUnitList() {
        for (UnitInfo unitInfo : mUnitInfos) {
            if (unitInfo.getMediaType().equals("5")) {
                mVideoUrl = unitInfo.getResourceLink();
                mJCVideoPlayerSimple.setTaskId(unitInfo.getTaskId());
                // With no video link, only the placeholder image shows and the player stays
                // invisible, whatever the lock state.
                if (TextUtils.isEmpty(mVideoUrl)) {
                    mVideoBlack.setVisibility(View.VISIBLE);
                    mJCVideoPlayerSimple.setVisibility(View.INVISIBLE);
                    mVideoBlack.setBackgroundResource(R.mipmap.video_back);
                } else if (!"1".equals(mTaskData.getData().getExemption())
                        && !mTaskData.getData().getIsLock().equals("0") && !mTaskData.getData().getIsLock().equals("2")
                        && !mTaskData.getData().getIsLock().equals("3") && !mTaskData.getData().getIsLock().equals("4")
                        && !"1".equals(mTaskData.getData().getUserIsMember())) {
                    //试用
                    if (vCount > 0) ll_card_view.setVisibility(View.VISIBLE);
                    // Trial path. It is taken when the task is not exempt, isLock is not "0", "2",
                    // "3" or "4", and the user is not a member. For example, isLock "1" with
                    // member "0" lands here.
                    mTrailersFinishLl.setVisibility(View.VISIBLE);
                    if (mTaskData.getData().getShareToUnlock() != null && mTaskData.getData().getShareToUnlock().equals("1")) {
                        Log.i(TAG, "initUnitList: 分享解锁===");
                        // On the share-unlock path, only the share panel and its tip show; the
                        // player is not prepared and no play listeners are set.
                        sharePurpose = "2";
                        ll_share.setVisibility(View.VISIBLE); //分享解锁
                        tv_buy_tips.setText(getActivity().getString(R.string.can_share_unlock));
                    } else {
                        Log.i(TAG, "initUnitList: 购买解锁===");
                        // Buy path: the player runs with the member restriction on, and the
                        // unlock, tip and refresh controls show.
                        mJCVideoPlayerSimple.setNeedBuyVIP(true);
                        mJCVideoPlayerSimple.setVisibility(View.VISIBLE);
                        ll_buy.setVisibility(View.VISIBLE); //解锁
                        mBtnVip_tip.setVisibility(View.VISIBLE);
                        ll_refresh.setVisibility(View.VISIBLE); //刷新
                        // Tapping the player's one-minute strip goes through openVIP, which can
                        // offer a card before the member page.
                        mJCVideoPlayerSimple.ll_1_minute.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVIP();
                            }
                        });
                        // When isLock is exactly "1", the topic purchase button also appears and
                        // topic details are fetched to fill its price and tip.
                        if ("1".equals(mTaskData.getData().getIsLock())) {
                            buyTargetId = mTaskData.getData().getLessonId();
                            btn_buy_project.setVisibility(View.VISIBLE); //购买专题
                            tv_buy_tips.setText(getActivity().getString(R.string.trailers_finish_2));
                            mTopicDetailPresenter.get(buyTargetId);
                        }
                        // The panel is hidden while the preview plays; arriveOneMinute shows it
                        // again.
                        mTrailersFinishLl.setVisibility(View.GONE);
                        mVideoBlack.setVisibility(View.GONE);
                        // Once the preview limit is reached, all players are released and the
                        // placeholder and trial panel return. Playing to the end does nothing on
                        // this path.
                        mJCVideoPlayerSimple.setOneMinuteListener(new OneMinuteListener() {

                            @Override
                            public void arriveOneMinute() {
                                JZVideoPlayerStandard.releaseAllVideos();
                                mJCVideoPlayerSimple.setVisibility(View.INVISIBLE);
                                mJCVideoPlayerSimple.release();
                                mVideoBlack.setVisibility(View.VISIBLE);
                                mTrailersFinishLl.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void playComplete() {
                            }
                        });
                        // Runs only after the listeners are set, so the preview limit applies from
                        // the first frame.
                        preparePlayer();
                    }
                } else {
                    // Full-play path, for exempt tasks, members, and lock states "0", "2", "3" or
                    // "4".
                    Log.i(TAG, "initUnitList: ==可 以看==");
                    mJCVideoPlayerSimple.setNeedBuyVIP(false);
                    mJCVideoPlayerSimple.setVisibility(View.VISIBLE);
                    mTrailersFinishLl.setVisibility(View.GONE);
                    mVideoBlack.setVisibility(View.GONE);
                    preparePlayer();
                    mJCVideoPlayerSimple.ll_1_minute.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openVIP();
                        }
                    });
                    // On this path only completion matters. The one-minute callback is left empty.
                    mJCVideoPlayerSimple.setOneMinuteListener(new OneMinuteListener() {
                        @Override
                        public void playComplete() {
                            if (mActivityTaskWork != null) {
                                long endTime = System.currentTimeMillis();
                                // Integer division truncates to whole seconds. For example, 95,400
                                // ms since startTime gives 95.
                                long costTime = ((endTime - startTime) / (long) 1000);// 总共耗时
                                Log.e("tag", "----完成耗时---->" + costTime);
                                mTaskPresenter.tastVideoFinish(mTaskId, mActivityTaskWork.studentHomeworkRelId, Long.toString(costTime));
                                // Only a TaskWorkActivity host reports completion and marks its
                                // state; a TaskActivity host ignores the event.
                                mActivityTaskWork.setIsProcess("2");
                            }
                        }

                        @Override
                        public void arriveOneMinute() {
                        }
                    });
                }

            }
            if (unitInfo.getMediaType().equals("1")) {
                //图片
                addImageView(unitInfo.getResourceLink());
            }
            if (unitInfo.getMediaType().equals("2")) {
                //文本
                addTextView(unitInfo.getTextContent());
            }
        }
    }

    /**
     * The card option appears only if the user holds cards and the player is not showing an
     * advert; otherwise the member page opens directly.
     */
    private void openVIP() {
        //有广告时，不显示用卡
        if (vCount > 0 && !mJCVideoPlayerSimple.isThereAdver()) {
            getActivity().showTipsTitleDialog(getActivity().getString(R.string.open_vip_tips_3, vCount + ""), "取消", "用卡观看", "提示", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dialog_button_ok) {
                        getActivity().showProgressDialog("", "正在请求...");
                        // Only the dialog's ok button sends the request; openSuccess or openFail
                        // later closes the progress dialog.
                        openVIPPresenter.openVip(mTaskId, "1", -1, "");
                    }
                }
            });
        } else {
            startMemberService();
        }
    }

    /**
     * Requires mTaskData and mVideoUrl to be set, so it is called only from initUnitList.
     * advertInfo may be null here if the play advert request failed.
     */
    public void preparePlayer() {
        mJCVideoPlayerSimple.playAdvertising(advertInfo, mVideoUrl, mTaskData.getData().getIsLock(), mTaskData.getData().getUserIsMember());
        // Cover choice goes front cover first, then video cover, then the bundled placeholder.
        if (!TextUtils.isEmpty(mTaskData.getData().getFrontCoverURL())) {
            ImageUtil.glideSimple(mJCVideoPlayerSimple.thumbImageView, mTaskData.getData().getFrontCoverURL());
        } else {
            if (TextUtils.isEmpty(mTaskData.getData().getVideoCoverURL())) {
                Glide.with(HappyLearnApplication.getAppContext())
                        .load(R.mipmap.vidoe_no_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .crossFade()
                        .into(mJCVideoPlayerSimple.thumbImageView);
            } else {
                ImageUtil.glideSimple(mJCVideoPlayerSimple.thumbImageView, mTaskData.getData().getVideoCoverURL());
            }

        }
        // Network state 1 plays at once. State 2, which the dialog text treats as non-Wi-Fi,
        // consults the app-wide isPlayTips choice. Any other value leaves playback waiting.
        if (APPUtil.isConnect(getActivity()) == 1) {
            mJCVideoPlayerSimple.startPlay();
        } else if (APPUtil.isConnect(getActivity()) == 2) {
            // isPlayTips is shared across the app: 0 means not asked yet, 1 means keep playing, 2
            // means the user declined. With 2, nothing plays and no dialog shows again.
            if (HappyLearnApplication.isPlayTips == 0) {

                getActivity().showTipsTitleDialog("正在使用非Wi-Fi网络，播放将产生流量费用", "继续播放", "取消", "提示", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_button_cancel:
                                //播放
                                mJCVideoPlayerSimple.startPlay();
                                // The cancel-id button is the one labelled to continue, so it
                                // starts playback and remembers consent.
                                HappyLearnApplication.isPlayTips = 1;
                                break;
                            case R.id.dialog_button_ok:
                                // The ok-id button records the refusal without playing.
                                HappyLearnApplication.isPlayTips = 2;
                                break;
                        }
                    }
                });
            } else if (HappyLearnApplication.isPlayTips == 1) {
                mJCVideoPlayerSimple.startPlay();
            }
        }
    }

    /**
     * Appends a centred, wrap-sized image with a 20 px bottom margin, loaded through Glide from
     * the unit's link.
     */
    private void addImageView(String url) {
        ImageView imageView = new ImageView(HappyLearnApplication.getAppContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 20);
        imageView.setLayoutParams(layoutParams);
        mLlMain.addView(imageView);
        Glide.with(HappyLearnApplication.getAppContext()).load(url).into(imageView);
        Log.i(TAG, "addImageView: " + layoutParams.width);
    }

    /**
     * Text units carry JSON with textContent, fontColor and appFontSize. On any parse or format
     * error, the raw content is shown instead.
     */
    private void addTextView(String content) {
        ScaleTextView scaleTextView = new ScaleTextView(HappyLearnApplication.getAppContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 20);
        scaleTextView.setLayoutParams(layoutParams);
        scaleTextView.setLineSpacing(0, 1.5f);
        try {
            JSONObject jsonObject = new JSONObject(content);
            String textContent = jsonObject.getString("textContent");
            String fontColor = jsonObject.getString("fontColor");
            String appFontSize = jsonObject.getString("appFontSize");
            // Strips the px suffix before parsing; for example, "28px" gives a 28-pixel text size.
            int fontSize = Integer.parseInt(appFontSize.replace("px", ""));
            scaleTextView.setText(textContent);
            scaleTextView.setTextColor(Color.parseColor(fontColor));
            scaleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } catch (Exception e) {
            scaleTextView.setText(content);
            ImageUtil.setTextColor(scaleTextView, R.color.text_black);
            scaleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        }
        mLlMain.addView(scaleTextView);
    }

    /**
     * While an advert plays, pausing tears playback down entirely and clears saved progress for
     * the video. Otherwise it only pauses the player.
     */
    public void onPause() {
        if (mJCVideoPlayerSimple != null && mJCVideoPlayerSimple.isThereAdver()) {
            JZVideoPlayer.releaseAllVideos();
            mJCVideoPlayerSimple.clearSavedProgress(getActivity(), mVideoUrl);
            mJCVideoPlayerSimple.resetProgressAndTime();
            mJCVideoPlayerSimple.goneView();
        } else {
            if (mJCVideoPlayerSimple != null) mJCVideoPlayerSimple.onPause();
        }
    }

    /**
     * Delegates back handling to the player. A true result means the player consumed the press,
     * for example by leaving full screen.
     */
    public boolean backFullSceen() {
        if (mJCVideoPlayerSimple != null) {
            return mJCVideoPlayerSimple.backPress();
        }
        return false;
    }

    /**
     * Releases every player and clears the saved position for mVideoUrl, so the next visit starts
     * from the beginning.
     */
    public void onDestroy() {
        if (mJCVideoPlayerSimple != null) {
            Log.i(TAG, "onDestroyView: ===");
            JZVideoPlayer.releaseAllVideos();
            mJCVideoPlayerSimple.clearSavedProgress(getActivity(), mVideoUrl);
            mJCVideoPlayerSimple.resetProgressAndTime();
        }
    }


    /**
     * Hides the system bars in landscape and restores them in portrait; other orientations change
     * nothing.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (view != null) view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            isFullSceen = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (view != null)
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            isFullSceen = true;
        }
    }

    public boolean isFullSceen() {
        return isFullSceen;
    }

    /**
     * Returns sharePurpose: "1" by default, "2" after the share-unlock path was chosen.
     */
    public String isUnlock() {
        return sharePurpose;
    }

    public void setUnlock(String unlock) {
        this.sharePurpose = unlock;
    }

    public String getLearnDays() {
        return days;
    }

    public String getLearnPersons() {
        return persons;
    }


    /**
     * Dispatches clicks for every button registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vip:
                // Pauses playback before leaving for the member page.
                mJCVideoPlayerSimple.onPause();
                startMemberService();
                break;
            case R.id.btn_video_refresh://更新视频页面
                // Clearing first matters because initUnitList only appends image and text views.
                mLlMain.removeAllViews();
                initUnitList();
                break;
            // Needs mTaskData. The share button is only shown on the share-unlock path, which runs
            // after task data has loaded.
            case R.id.btn_share_unlock:
                //分享解锁
                PopShareVideo popShareVideo = new PopShareVideo(getActivity());
                popShareVideo.setTaskType("2");
                popShareVideo.setTaskId(mTaskData.getData().getId());
                popShareVideo.setSharePeriodId(mTaskData.getData().getPeriodId());
                popShareVideo.setLessonName(mTaskData.getData().getPeriodName());
                popShareVideo.setTaskName(mTaskData.getData().getTaskName());
                popShareVideo.setLearnDays(mTaskData.getData().getDays());
                popShareVideo.setLearnPersons(mTaskData.getData().getPersons());
                // Purpose "2" and unlock "1" mark this share as the unlocking kind for
                // PopShareVideo.
                popShareVideo.setSharePurpose("2");
                popShareVideo.setUnlock("1");
                popShareVideo.showAtLocation(ll_share, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_buy_vip_unlock:
                //开通会员
                startMemberService();
                break;
            // Opens the invite screen without waiting for a result.
            case R.id.btn_vip_yaoqing:
                //邀请好友
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_buy_project:
                //购买专题
                payZhuanti();
                break;
            case R.id.ll_video_hard:
                getActivity().startActivity(new Intent(getActivity(), VideoHardActivity.class));
                break;
            // Offers the card dialog directly, without openVIP's advert check, using the current
            // vCount.
            case R.id.ll_use_card:
                getActivity().showTipsTitleDialog(getActivity().getString(R.string.open_vip_tips_3, vCount + ""), "取消", "用卡观看", "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_button_ok) {
                            getActivity().showProgressDialog("", "正在请求...");
                            openVIPPresenter.openVip(mTaskId, "1", -1, "");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Confirms before buying the topic. The dialog cannot be cancelled and closes only through its
     * two buttons.
     */
    public void payZhuanti() {
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_zhuanti, null);
        alertDialog.setCancelable(false);
        // show() comes before setContentView, so the custom layout replaces the content the dialog
        // installs while showing.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        window.findViewById(R.id.zhuanti_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //跳转购买
                Bundle bundle = new Bundle();
                bundle.putString("targetId", buyTargetId);
                bundle.putString("targetPrice", buyTargetPrice);
                bundle.putString("targetName", buyTargetName);
                AppUtils.forwardStartActivity(getActivity(), ProjectBuyActivity.class, bundle, false);
            }
        });

        window.findViewById(R.id.zhuanti_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
    }

    /**
     * Launches the member page for a result with type 2 and this task as the source. Only a
     * RESULT_OK under REQUEST_CODE triggers a refresh.
     */
    private void startMemberService() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("fromTargetId", mTaskId);
        bundle.putString("fromTargetType", Constants.TARGET_TASK);
        AppUtils.forwardStartResultActivity(getActivity(), MemberActivity.class, bundle, REQUEST_CODE);
    }

    /**
     * The host must forward its results here; any other request code or a non-OK result is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshView();
        }
    }

    /**
     * Closes any progress dialog and asks whichever host is active to run its toFragment. It is
     * used after a member purchase or card unlock succeeds.
     */
    public void refreshView() {
        getActivity().dismissProgressDialog();
        if (mActivityTaskWork != null) {
            mActivityTaskWork.toFragment();
        } else {
            mActivity.toFragment();
        }
    }

    /**
     * Replaces the lesson id set in initUnitList with the topic's id, price and name for
     * payZhuanti.
     */
    @Override
    public void topicDetailSuccess(TopicDetailInfo info) {
        buyTargetId = info.getData().getId();
        buyTargetPrice = info.getData().getPrice();
        buyTargetName = info.getData().getLessonName();
        // A price of "0" means the topic cannot be bought separately, so the buy button hides and
        // the tip points to membership. Otherwise the button shows the price on a second line.
        if (buyTargetPrice.equals("0")) {
            mBtnVip_tip.setText("*购买会员后可解锁《" + info.getData().getLessonName() + "》下所有视频");
            btn_buy_project.setVisibility(View.GONE);
        } else {
            mBtnVip_tip.setText("*购买专题后可解锁《" + info.getData().getLessonName() + "》下所有视频");
            btn_buy_project.setText("购买专题\n¥" + buyTargetPrice);
        }
    }

    /**
     * The purchase button keeps its default label, and buyTargetPrice and buyTargetName stay
     * unset.
     */
    @Override
    public void topicDetailFail(String msg) {
    }

    /**
     * The count is stored and passed to the player, which keeps its own copy for its prompts.
     */
    @Override
    public void getSuccess(int count) {
        isCountOK = true;
        vCount = count;
        mJCVideoPlayerSimple.setVideoCardCount(vCount);
        if (isTaskOk) initUnitList();
    }

    /**
     * Failure still marks the count step done so rendering is not blocked; vCount stays 0, so no
     * card options appear.
     */
    @Override
    public void getFail(String msg) {
        isCountOK = true;
        if (isTaskOk) initUnitList();
    }

    /**
     * A successful card unlock refreshes through the host exactly like a member purchase.
     */
    @Override
    public void openSuccess(String msg) {
        refreshView();
    }

    /**
     * Closes the progress dialog from the card dialog and shows the server message.
     */
    @Override
    public void openFail(String msg) {
        getActivity().dismissProgressDialog();
        getActivity().showToast(msg);
    }
}
