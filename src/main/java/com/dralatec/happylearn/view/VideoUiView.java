/*
 * Extends the JZ standard player with a pre-roll advert and its countdown, a "continue" gate after
 * auto-stops, a stop-advert image panel, a speed switch and playback-position reporting.
 * playAdvertising chooses between the advert and the main video. When the advert runs out,
 * setProgressAndText sets up and starts the stored videoUrl. Flags on currSetp (isAdver,
 * isContinue, isStopAdver) are written in one handler and read by the fullscreen, pause and click
 * handlers, so they decide what is shown later. Preference flags keep the one-time guides from
 * appearing again.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.ThreeMinuteListener;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.AdvertInfo;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.PreferencesUtil;

import org.json.JSONArray;

public class VideoUiView extends JZVideoPlayerStandard implements ThreeMinuteListener {

    private static final String TAG = "VideoUiView";
    private ImageView iv_i_know;
    private TextView btn_1_continue;
    private RelativeLayout ll_novice_guide;
    private TextView btn_1_countdown;
    private ImageView iv_adv_close;
    private FrameLayout layout_adv;
    private ImageView iv_adv_img;
    /**
     * 1 while fullscreen (set in startFull), 0 after quitFull; autoStop uses it to choose between
     * the in-player tip and the ContinueShowListener.
     */
    private int fullState = 0;
    private TextView magnification;
    private PreferencesUtil preferencesUtil;
    private RelativeLayout rl_ts_layout;
    private ImageView iv_dd_ts;
    private Button bt_dd_an;
    private GetUserInfoPresenter getUserInfoPresenter;
    private String taskId;
    /**
     * Index of the next speed in rate; starting at 1 makes the first click select 1.25x.
     */
    private int position=1;
    /**
     * Speeds cycled by the magnification button: clicks give 1.25, 1.5, 0.75, 1.0, then 1.25
     * again.
     */
    private Float[] rate={1.0f,1.25f,1.5f,0.75f};
    private String videoUrl;
    private ContinueShowListener continueShowListener;
    private Context mContext;
    /**
     * Stored before the null check in playAdvertising, so it can be null; clearSavedProgress reads
     * it to clear the advert's progress too.
     */
    private AdvertInfo advertInfo;

    public VideoUiView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setContinueShowListener(ContinueShowListener continueShowListener) {
        this.continueShowListener = continueShowListener;
    }

    /**
     * Finds the overlay views, routes their clicks to onClick and registers this view as the
     * playback-time listener. It also builds the presenter used only for showVisit reports, whose
     * callbacks do nothing. Each view is used right away, so the layout from getLayoutId must
     * contain all these ids.
     */
    private void initView() {
        preferencesUtil = new PreferencesUtil(mContext);
        magnification = findViewById(R.id.magnification);
        ll_novice_guide = findViewById(R.id.ll_novice_guide);
        iv_i_know = findViewById(R.id.iv_i_know);
        btn_1_continue = findViewById(R.id.btn_1_continue);
        btn_1_countdown = findViewById(R.id.btn_1_countdown);
        iv_adv_close = findViewById(R.id.iv_adv_close);
        layout_adv = findViewById(R.id.layout_adv);
        iv_adv_img = findViewById(R.id.iv_adv_img);

        rl_ts_layout = findViewById(R.id.rl_ts_layout);
        iv_dd_ts = findViewById(R.id.iv_dd_ts);
        bt_dd_an = findViewById(R.id.bt_dd_an);

        iv_adv_img.setOnClickListener(this);
        iv_adv_close.setOnClickListener(this);
        magnification.setOnClickListener(this);
        magnification.setOnClickListener(this);
        iv_i_know.setOnClickListener(this);
        btn_1_continue.setOnClickListener(this);
        bt_dd_an.setOnClickListener(this);

        setThreeMinuteListener(this);
        getUserInfoPresenter = new GetUserInfoPresenter(new GetUserInfoView() {
            @Override
            public void getUserInfoFail(int code) {

            }

            @Override
            public void getUserInfoSuccess(UserInfoJson info) {

            }
        });
        getUserInfoPresenter.init();
    }

    /**
     * The panel is visible only when isStopAdver is true and an image URL is set. The flag is kept
     * in currSetp so startFull and quitFull can reapply it.
     */
    @Override
    public void changeAdv(boolean isStopAdver) {
        super.changeAdv(isStopAdver);
        layout_adv.setVisibility(isStopAdver ? VISIBLE : GONE);
        if (TextUtils.isEmpty(stopAdvertImg)) {
            layout_adv.setVisibility(GONE);
        }
        currSetp.isStopAdver = isStopAdver;
    }

    public void goneView() {
        btn_1_countdown.setVisibility(GONE);
        ll_1_minute.setVisibility(GONE);

    }

    @Override
    protected void startFull() {
        // The "isFirstShow" preference shows the novice guide on the first fullscreen entry only;
        // it is set to 1 right after.
        if (preferencesUtil.getSettingParam("isFirstShow", 0) == 0) {
            ll_novice_guide.setVisibility(VISIBLE);
            preferencesUtil.setSettingParam("isFirstShow", 1);
        } else {
            ll_novice_guide.setVisibility(GONE);
        }
        fullState = 1;
        // Same rule as changeAdv; when an image URL exists it is loaded again into iv_adv_img.
        layout_adv.setVisibility(currSetp.isStopAdver ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(stopAdvertImg)) {
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(stopAdvertImg)
                    .placeholder(R.color.main_blue)
                    .into(iv_adv_img);
        } else {
            layout_adv.setVisibility(GONE);
        }
    }

    @Override
    protected void quitFull() {
        fullState = 0;
        // Until continue is pressed, leaving fullscreen redraws the gated state: reduced controls
        // plus the continue button.
        if (!currSetp.isContinue) {
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
            btn_1_continue.setVisibility(VISIBLE);
        }
        layout_adv.setVisibility(currSetp.isStopAdver ? VISIBLE : GONE);
        if (TextUtils.isEmpty(stopAdvertImg)) {
            layout_adv.setVisibility(GONE);
        }
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // onClick sets isContinue before calling this, so the gate is not redrawn after continue.
        if (!currSetp.isContinue) {
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
            btn_1_continue.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears isContinue so later pauses and quitFull keep showing the continue button until it is
     * pressed. In fullscreen the top bar stays with only the back button.
     */
    @Override
    protected void autoStop() {
        currSetp.isContinue = false;
        onPause();
        changeUiToPauseClear();
        btn_1_continue.setVisibility(VISIBLE);
        if (fullState == 1) {
            topContainer.setVisibility(VISIBLE);
            titleTextView.setVisibility(GONE);
            batteryTimeLayout.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        }

        // The flag is written before either branch runs, so the continue tip is offered at most
        // once, as recorded in preferences.
        if (preferencesUtil.getSettingParam("isFirstShowContinue", 0) == 1) {
            return;
        }

        preferencesUtil.setSettingParam("isFirstShowContinue", 1);
        if (fullState == 1) {
            rl_ts_layout.setVisibility(VISIBLE);
            // Aligns the tip image's bottom-right corner with the button's: a button at x 600 of
            // width 200 with a 300-wide image puts the image at x 500.
            iv_dd_ts.setX(btn_1_continue.getX() + btn_1_continue.getWidth() - iv_dd_ts.getWidth());
            iv_dd_ts.setY(btn_1_continue.getY() + btn_1_continue.getHeight() - iv_dd_ts.getHeight());
            iv_dd_ts.invalidate();
            iv_dd_ts.requestLayout();
            // The button sits 80 px above the image, shifted by half the image/button width
            // difference and centred on its own width.
            bt_dd_an.setX(iv_dd_ts.getX() + (iv_dd_ts.getWidth() - btn_1_continue.getWidth()) / 2 - bt_dd_an.getWidth() / 2);
            bt_dd_an.setY(iv_dd_ts.getY() - bt_dd_an.getHeight() - 80);
        } else {
            // Outside fullscreen the button's position and size go to the listener so the host can
            // show its own tip.
            if (continueShowListener != null) {
                continueShowListener.showListener(btn_1_continue.getX(), btn_1_continue.getY(), btn_1_continue.getWidth(), btn_1_continue.getHeight());
            }
        }

    }

    /**
     * Reports only when a token is cached, taskId is set and the position is above 0.
     */
    @Override
    public void arriveThreeMinute(long currentPosition) {
        Log.e("tag", "<--已播放-->" + currentPosition);
        if (TextUtils.isEmpty(ACache.get().getAsString(Constants.TOKEN)) || TextUtils.isEmpty(taskId)) {
            return;
        }
        if (currentPosition > 0) {
            getUserInfoPresenter.showVisit(1, taskId, currentPosition);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_i_know:
                ll_novice_guide.setVisibility(GONE);
                break;
            case R.id.iv_adv_img:
                if (getGoToMemberServiceListener() != null) {
                    getGoToMemberServiceListener().goToAdvertActivity(2);
                }
                break;
            case R.id.iv_adv_close:
                layout_adv.setVisibility(GONE);
                currSetp.isStopAdver = false;
                break;
            case R.id.btn_1_continue:
                // isContinue must be true before changeUiToPauseShow, or that method would redraw
                // the continue gate.
                currSetp.isContinue = true;
                onResume();
                changeUiToPauseShow();
                btn_1_continue.setVisibility(INVISIBLE);
                break;
            case R.id.bt_dd_an:
                rl_ts_layout.setVisibility(GONE);
                break;
            case R.id.magnification:
                // Wraps before indexing: position 4 becomes 0, selects 1.0 and leaves position at
                // 1.
                position=position%(rate.length);
                speed = rate[position++];
                magnification.setText(String.valueOf(speed) + "x");
                setSpeed(speed);
                break;
        }
    }


    /**
     * Stores the URL read by changeAdv, startFull and quitFull. An empty value hides the panel; a
     * non-empty one is loaded now without changing visibility.
     */
    public void setStopAdvert(String stopAdvertImg) {
        this.stopAdvertImg = stopAdvertImg;
        if (!TextUtils.isEmpty(this.stopAdvertImg)) {
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(this.stopAdvertImg)
                    .placeholder(R.color.main_blue)
                    .into(iv_adv_img);
        } else {
            layout_adv.setVisibility(GONE);
        }
    }

    public void playAdvertising(AdvertInfo info, String videoUrl, String hidePass, String isVip) {

        String needPay = "1";
        String play = "2";

        // VIP is set only when isVip is "1" and hidePass is "2".
        setVIP("1".equals(isVip) && play.equals(hidePass));

        this.videoUrl = videoUrl;
        advertInfo = info;
        if (info == null) {
            info = new AdvertInfo();
        }
        // && binds tighter than ||. The advert plays when its URL is non-empty and either hidePass
        // is "0", or hidePass is "1" with neither isNeedBuyVIP nor isVIP true. Otherwise the main
        // video is set up.
        if (!TextUtils.isEmpty(info.getAndroidVideoUrl())
                && ("0".equals(hidePass) || needPay.equals(hidePass) && !"3".equals(hidePass) && !isNeedBuyVIP() && !isVIP())) {
            Log.e("tag", "------>播放广告");
            isThereAdver = true;
            currSetp.isAdver = true;
            changeUiToPlayingShow();
            setUp(info.getAndroidVideoUrl(), 0, "");
            return;
        }
        Log.e("tag", "------>播放视频");
        setUp(videoUrl, 0, "");
    }

    public void playVideo(String videoUrl) {
        this.videoUrl = videoUrl;
        setUp(videoUrl, 0, "");
    }

    public void startPlay() {
        if (thumbImageView != null) {
            thumbImageView.performClick();
        }
    }

    /**
     * Also clears progress saved under the advert URL when an advert is known.
     */
    @Override
    public void clearSavedProgress(Context context, String url) {
        super.clearSavedProgress(context, url);
        if (advertInfo != null && !TextUtils.isEmpty(advertInfo.getAndroidVideoUrl())) {
            JZUtils.clearSavedProgress(context, advertInfo.getAndroidVideoUrl());
        }
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        Log.i(TAG, "setProgressAndText: ===progress==" + progress + "===position==" + position + "===duration==" + duration);
        super.setProgressAndText(progress, position, duration);
        if (progress != 0) bottomProgressBar.setProgress(progress);
        if (isThereAdver()) {
            // Whole seconds by integer division: position 12500 and duration 15000 give 15 - 12 =
            // 3, shown as "3s". Position 15000 with duration 15900 gives 0 and switches to the
            // main video.
            int elapsedSeconds = position / 1000;
            int remainingSeconds = duration / 1000 - elapsedSeconds;
            btn_1_countdown.setVisibility(remainingSeconds > 0 ? VISIBLE : GONE);
            btn_1_countdown.setText(String.valueOf(remainingSeconds < 0 ? 0 : remainingSeconds) + "s");
            if (remainingSeconds <= 0) {
                Log.e("tag", "------>播放视频2");
                // Clears saved progress, resets the shown progress and drops both advert flags so
                // this branch is not entered again, then starts videoUrl.
                clearSavedProgress(mContext, videoUrl);
                resetProgressAndTime();
                setThereAdver(false);
                currSetp.isAdver = false;
                setUp(videoUrl, 0, "");
                startVideo();
            }
        } else {
            btn_1_countdown.setVisibility(GONE);
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public interface ContinueShowListener {

        void showListener(float x, float y, int width, int height);
    }

    /**
     * Reads "pauseTime" milliseconds from each array object and pushes whole seconds onto
     * pauseTimes, e.g. 90500 becomes 90. Empty text or "[]" adds nothing. A parse error stops at
     * the failing entry, and entries already pushed are kept.
     */
    public void setPauseTime(String pauseTimeJson) {
        if (!TextUtils.isEmpty(pauseTimeJson) && !"[]".equals(pauseTimeJson)) {
            try {
                JSONArray jsonArray = new JSONArray(pauseTimeJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int time = jsonArray.getJSONObject(i).getInt("pauseTime");
                    pauseTimes.push(time / 1000);
                    Log.e("tag", "time------>" + time);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_new;
    }
}
