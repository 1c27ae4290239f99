/*
 * Builds and drives a video task screen inside a TaskWorkActivity. onCreateView inflates the
 * layout and asks a TaskPresenter for the task mTaskId, and the presenter answers through
 * taskSuccess or taskFail. On success it fills the recommendation strip, renders image and text
 * units, and configures the player for a video unit, starting playback according to the network
 * type. Completed playback reports the elapsed seconds through the presenter and marks progress in
 * the activity. The other public methods pass pause, destroy, back-press and orientation events to
 * the player. mTaskId, mHard and mIsHide must be set before onCreateView.
 */
package com.dralatec.happylearn.activity.work;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.OneMinuteListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.VideoHardActivity;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.view.VideoUiView;
import com.dralatec.happylearn.view.homeWidget.RecommedRecyItemView;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskWorkVideoUIHelper implements TaskDetailView, View.OnClickListener {
    private static final String TAG = "TaskWorkVideoUIHelper";
    private TaskWorkActivity activity;
    private List<UnitInfo> mUnitInfos;
    private LinearLayout mLlMain;
    private ImageView mVideoBlack;
    private VideoUiView mJCVideoPlayerSimple;
    /**
     * Empty until a video unit with a link is found. It is also the key used when the player's
     * saved progress is cleared.
     */
    private String mVideoUrl="";
    private LinearLayout mRecomRecy;
    private TaskPresenter mTaskPresenter;
    private TaskData mTaskData;
    private View mView;
    public String mTaskId;
    private TextView mHideText;
    private LinearLayout mVideoHard;
    private LinearLayout mVideoHide;
    /**
     * Read once in initData; the level badge appears only when this is true and mIsHide is
     * non-null.
     */
    public boolean mHard;
    public String mIsHide;
    private String days;
    private String persons;
    /**
     * Set on data arrival; playComplete measures the viewing time from here.
     */
    private long startTime;

    /**
     * Must be called first. The progress dialog shown in initView stays up until a presenter
     * callback dismisses it.
     */
    public View onCreateView(TaskWorkActivity activity) {
        this.activity = activity;
        mView = LayoutInflater.from(activity).inflate(R.layout.fragment_work_video, null);
        initView(mView);
        initData();

        return mView;
    }

    private void initView(View view) {
        activity.showProgressDialog("", "");
        mVideoHard = view.findViewById(R.id.ll_video_hard);
        mVideoHide = view.findViewById(R.id.video_hard);
        mHideText = view.findViewById(R.id.hide_content);
        mVideoBlack = view.findViewById(R.id.video_black);
        mRecomRecy = view.findViewById(R.id.recommend_recycler_view);
        mLlMain = view.findViewById(R.id.ll_main);
        mJCVideoPlayerSimple = view.findViewById(R.id.jc_video);
        mVideoHard.setOnClickListener(this);
    }


    public void initData() {
        mUnitInfos = new ArrayList<>();
        mTaskPresenter = new TaskPresenter(this);
        // The request is asynchronous, so the level badge below is set up immediately, before any
        // data arrives; for example, mIsHide "3" shows "Lv 3".
        mTaskPresenter.get(mTaskId);
        if (mHard && mIsHide != null) {
            mVideoHide.setVisibility(View.VISIBLE);
            mHideText.setText("Lv " + mIsHide);
        }
    }

    @Override
    public void taskSuccess(TaskData mTaskData) {
        startTime = System.currentTimeMillis();
        activity.dismissProgressDialog();
        days = mTaskData.getData().getDays();
        persons = mTaskData.getData().getPersons();
        // An empty recommendation list hides the strip, but the item view is still rebuilt and
        // given the data.
        if (ListUtil.isEmpty(mTaskData.getRcmdContentList())) {
            mRecomRecy.setVisibility(View.GONE);
        }
        mRecomRecy.removeAllViews();
        RecommedRecyItemView mRecommedRecyItemView = new RecommedRecyItemView(activity);
        mRecommedRecyItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecomRecy.addView(mRecommedRecyItemView);
        mRecommedRecyItemView.setDataInfo(mTaskData);
        // Stored before initUnitList because preparePlayer reads the cover URLs from it.
        this.mTaskData = mTaskData;
        mUnitInfos.clear();
        mUnitInfos.addAll(mTaskData.getUnitList());

        mLlMain.removeAllViews();
        initUnitList();
        activity.setIsFavorite(mTaskData.getData().getIsFavorite());

    }


    @Override
    public void taskFail(String msg) {
        activity.showToast(msg);
        activity.dismissProgressDialog();
    }

    private void initUnitList() {
        for (UnitInfo unitInfo : mUnitInfos) {
            // Media types other than 1, 2 and 5 are ignored, and a null type throws from the
            // string switch.
            switch (unitInfo.getMediaType()) {
                case "1":
                    //图片
                   addImageView(unitInfo.getResourceLink());
                    break;
                case "2":
                    //文本
                    addTextView(unitInfo.getTextContent());
                    break;
                case "5":
                    //视频
                    mVideoUrl = unitInfo.getResourceLink();
                    mJCVideoPlayerSimple.setTaskId(unitInfo.getTaskId());
                    // By default the black placeholder is shown instead of the player. They are
                    // swapped only when the unit has a non-empty link.
                    mJCVideoPlayerSimple.setVisibility(View.INVISIBLE);
                    mVideoBlack.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mVideoUrl)) {
                        mVideoBlack.setVisibility(View.GONE);
                        mJCVideoPlayerSimple.setNeedBuyVIP(false);
                        mJCVideoPlayerSimple.setVisibility(View.VISIBLE);
                        preparePlayer();
                        mJCVideoPlayerSimple.setOneMinuteListener(new OneMinuteListener() {
                            @Override
                            public void playComplete() {
                                // Integer division truncates: 61,999 ms after taskSuccess gives 61
                                // seconds.
                                long submitTime = System.currentTimeMillis() - startTime;
                                long costtime = submitTime / 1000;
                                Log.e("tag", "----完成耗时---->" + costtime);
                                mTaskPresenter.tastVideoFinish(mTaskId, activity.studentHomeworkRelId, Long.toString(costtime));
                                activity.setIsProcess("2");
                            }
                            @Override
                            public void arriveOneMinute() {
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Cover priority: the front cover if present; otherwise the bundled placeholder when the video
     * cover is empty; otherwise the video cover. Connection result 1 starts playback directly. For
     * result 2 the outcome depends on isPlayTips: 0 shows the dialog, 1 starts directly, and any
     * other value leaves the player idle. Other connection results start nothing.
     */
    public void preparePlayer() {
        mJCVideoPlayerSimple.playVideo(mVideoUrl);
        if (!TextUtils.isEmpty(mTaskData.getData().getFrontCoverURL())) {
            ImageUtil.glideSimple(mJCVideoPlayerSimple.thumbImageView, mTaskData.getData().getFrontCoverURL());
        } else if (TextUtils.isEmpty(mTaskData.getData().getVideoCoverURL())) {
            Glide.with(HappyLearnApplication.getAppContext()).load(R.mipmap.vidoe_no_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().crossFade().into(mJCVideoPlayerSimple.thumbImageView);
        } else {
            ImageUtil.glideSimple(mJCVideoPlayerSimple.thumbImageView, mTaskData.getData().getVideoCoverURL());
        }

        if (APPUtil.isConnect(activity) == 1) {
            //Wi-Fi
            mJCVideoPlayerSimple.startPlay();
        } else if (APPUtil.isConnect(activity) == 2) {
            //手机
            if (HappyLearnApplication.isPlayTips == 0) {
                // Either button stores a non-zero value in the application-wide isPlayTips, so
                // later calls in the same process skip this dialog. A stored 1 makes them start
                // playback directly.
                activity.showTipsTitleDialog("正在使用非Wi-Fi网络，播放将产生流量费用", "继续播放", "取消", "提示", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_button_ok:
                                HappyLearnApplication.isPlayTips = 2;
                                break;
                            case R.id.dialog_button_cancel:
                                mJCVideoPlayerSimple.startPlay();
                                HappyLearnApplication.isPlayTips = 1;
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
     * Uses the application context, wrap_content size and a 20 px bottom margin; CENTER scaling
     * does not resize the image.
     */
    private void addImageView(String mImageUrl) {
        ImageView imageView = new ImageView(HappyLearnApplication.getAppContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 20);
        imageView.setLayoutParams(params);
        mLlMain.addView(imageView);
        Glide.with(HappyLearnApplication.getAppContext()).load(mImageUrl).into(imageView);
        Log.i(TAG, "addImageView: "+params.width);
    }

    /**
     * Same JSON format as the exercise screen's text units, but sizes are applied in raw pixels:
     * appFontSize "24px" sets 24 px, and the fallback is 28 px.
     */
    private void addTextView(String mUrl) {
        ScaleTextView textView = new ScaleTextView(HappyLearnApplication.getAppContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 20);
        textView.setLayoutParams(params);
        textView.setLineSpacing(0, 1.5f);
        try {
            JSONObject json = new JSONObject(mUrl);
            String textContent = json.getString("textContent");
            String fontColor = json.getString("fontColor");
            String appFontSize = json.getString("appFontSize");
            int fontSize = Integer.parseInt(appFontSize.replace("px", ""));
            textView.setText(textContent);
            textView.setTextColor(Color.parseColor(fontColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } catch (Exception e) {
            textView.setText(mUrl);
            ImageUtil.setTextColor(textView, R.color.text_black);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        }

        mLlMain.addView(textView);
    }

    public void onPause() {
        // When isThereAdver is true, all players are released, this URL's saved progress is
        // cleared and the view is hidden; otherwise the player is only paused.
        if (mJCVideoPlayerSimple!=null&&mJCVideoPlayerSimple.isThereAdver()){
            JZVideoPlayer.releaseAllVideos();
            mJCVideoPlayerSimple.clearSavedProgress(activity,mVideoUrl);
            mJCVideoPlayerSimple.resetProgressAndTime();
            mJCVideoPlayerSimple.goneView();
        }else if (mJCVideoPlayerSimple != null) {

            mJCVideoPlayerSimple.onPause();
        }

    }

    /**
     * Returns the player's own backPress result, or false before initView has found the player.
     */
    public boolean backFullSceen() {
        if (mJCVideoPlayerSimple!=null){
            return mJCVideoPlayerSimple.backPress();
        }
        return false;
    }

    /**
     * Releases every JZVideoPlayer instance, not only this one, and discards the saved position
     * for mVideoUrl.
     */
    public void onDestroy() {
        //释放视频资源
        if (mJCVideoPlayerSimple != null) {
            Log.i(TAG, "onDestroyView: ===");
            JZVideoPlayer.releaseAllVideos();
            mJCVideoPlayerSimple.clearSavedProgress(activity,mVideoUrl);
            mJCVideoPlayerSimple.resetProgressAndTime();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {

        // Landscape hides the status bar and portrait restores it; before onCreateView mView is
        // null and nothing changes.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mView != null) {
                mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mView != null)
                mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public String getLearnDays() {
        return days;
    }

    public String getLearnPersons() {
        return persons;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The only click source registered is the container found in initView; it opens
            // VideoHardActivity.
            case R.id.ll_video_hard:
                activity.startActivity(new Intent(activity, VideoHardActivity.class));
                break;
        }
    }


}
