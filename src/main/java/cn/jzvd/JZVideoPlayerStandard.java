/*
 * Concrete player that maps each state to a visibility for seven controls through
 * setAllControlsVisiblity, which also sets the start button label, refreshes the top bar and
 * updates the membership hint. Each onState* override calls super first, so currentState is
 * already updated when labels and the hint are computed. While playing, taps on the surface toggle
 * the controls, and changeUiToPlayingShow schedules dismissControlTask to hide them after 2500 ms
 * if still playing. Thumbnail and retry taps restart from idle, finished or error states, and
 * every click is also passed to the base handler.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatec.happylearn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 标准界面的播放器：封面、标题栏、加载圈、底部细进度条、重试，播放中点画面显示或隐藏控件，几秒后自动隐藏；
 * 片头广告和试看时在顶部提示开通会员。
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    private static final int DISMISS_CONTROL_MS = 2500;
    public ImageView thumbImageView;
    public TextView titleTextView;
    public ImageView backButton;
    public LinearLayout batteryTimeLayout;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public TextView retryTextView;
    public TextView videoCurrentTime;
    /** 试看、片头广告时的开通会员提示条 */
    public TextView ll_1_minute;
    /**
     * Number of viewing cards. A positive count changes the try-watch hint text.
     */
    private int videoCardCount;

    /**
     * Hides the controls only if still playing, so pausing before the delay ends keeps them
     * visible.
     */
    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                changeUiToPlayingClear();
            }
        }
    };

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = findViewById(R.id.thumb);
        titleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        batteryTimeLayout = findViewById(R.id.battery_time_layout);
        videoCurrentTime = findViewById(R.id.video_current_time);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        loadingProgressBar = findViewById(R.id.loading);
        retryTextView = findViewById(R.id.retry_text);
        ll_1_minute = findViewById(R.id.ll_1_minute);
        thumbImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        retryTextView.setOnClickListener(this);
        ll_1_minute.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        // Called here rather than in the base constructor because this class's views are assigned
        // only after super returns.
        onStateNormal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_new;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // The title is objects[0] as text, or empty when no argument is given or it is null.
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Thumb and retry taps start a new playback only from idle, finished or error; they are
        // ignored during preparation, playback or pause.
        if (id == R.id.thumb || id == R.id.retry_text) {
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE
                    || currentState == CURRENT_STATE_ERROR) {
                startVideo();
            }
        } else if (id == R.id.surface_container) {
            onSurfaceClick();
        } else if (id == R.id.back) {
            // backPress leaves fullscreen if the current player is fullscreen. Otherwise, the
            // quit-try-watch listener, if set, handles the tap.
            if (!backPress() && getQuitTryWatchListener() != null) {
                getQuitTryWatchListener().quitTryWatch();
            }
        } else if (id == R.id.ll_1_minute) {
            if (getGoToMemberServiceListener() != null) {
                getGoToMemberServiceListener().goToMemberServiceActivity();
            }
        }
        // The base handler acts on the start and fullscreen ids and ignores the rest.
        super.onClick(v);
    }

    private void onSurfaceClick() {
        // 点片头广告的画面打开广告页
        if (isThereAdver && getGoToMemberServiceListener() != null) {
            getGoToMemberServiceListener().goToAdvertActivity(1);
            return;
        }
        // Whether the controls are shown is judged by the bottom container. In states other than
        // playing or paused, a tap does nothing.
        boolean shown = bottomContainer.getVisibility() == VISIBLE;
        if (currentState == CURRENT_STATE_PLAYING) {
            if (shown) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (shown) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        bottomProgressBar.setProgress(progress);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
    }

    @Override
    protected void onStateNormal() {
        super.onStateNormal();
        // Argument order is top, bottom, start, loading, thumb, thin progress and retry. Idle
        // shows only the start button and the thumbnail.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void onStatePreparing() {
        super.onStatePreparing();
        // While preparing, the loading spinner shows over the thumbnail.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingShow();
    }

    @Override
    protected void onStatePause() {
        super.onStatePause();
        changeUiToPauseShow();
    }

    @Override
    protected void onStateAutoComplete() {
        super.onStateAutoComplete();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        // The thin bar is set to full even though it is hidden, so it reads complete when it is
        // next shown.
        bottomProgressBar.setProgress(100);
    }

    @Override
    protected void onStateError() {
        super.onStateError();
        // In the error state, only the retry text is visible.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    /**
     * 显示控件，几秒后自动隐藏。
     */
    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        // Removing before posting makes each call restart the 2500 ms countdown instead of
        // stacking timers.
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, DISMISS_CONTROL_MS);
    }

    public void changeUiToPlayingClear() {
        // Leaves only the thin bottom progress bar over the video.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    public void changeUiToPauseShow() {
        // Cancels a pending auto-hide, so paused controls stay up until tapped.
        removeCallbacks(dismissControlTask);
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    public void changeUiToPauseClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    /**
     * 显示封面和全部控件。
     */
    public void setAllVisible() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        retryTextView.setVisibility(retryLayout);
        // The label follows currentState, which is why the state hooks call super before this.
        startButton.setText(currentState == CURRENT_STATE_PLAYING ? "暂停"
                : currentState == CURRENT_STATE_AUTO_COMPLETE ? "重播" : "播放");
        // Top bar details refresh only when it is shown. The clock is the device time at that
        // moment and does not tick while shown.
        if (topCon == VISIBLE) {
            // 返回在全屏或试看页才有用，时间只在全屏时显示
            boolean full = currentScreen == SCREEN_WINDOW_FULLSCREEN;
            titleTextView.setVisibility(VISIBLE);
            backButton.setVisibility(full || getQuitTryWatchListener() != null ? VISIBLE : INVISIBLE);
            batteryTimeLayout.setVisibility(full ? VISIBLE : GONE);
            videoCurrentTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        }
        updateMemberHint();
    }

    public void setVideoCardCount(int videoCardCount) {
        this.videoCardCount = videoCardCount;
        // Refreshes the hint right away so a new card count shows without a state change.
        updateMemberHint();
    }

    /**
     * 非会员在播片头广告或试看时，顶部提示开通会员（试看时有观看卡则提示用卡）。
     */
    private void updateMemberHint() {
        // The hint appears only while preparing, playing or paused, for a non-VIP user in a
        // pre-roll ad or in try-watch. The ad text takes priority. Otherwise, a positive card
        // count, such as 3, puts that count into the text, and a count of zero shows the plain
        // membership text.
        boolean active = currentState == CURRENT_STATE_PREPARING || currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PAUSE;
        if (!active || isVIP() || !(isThereAdver || isTryWatch())) {
            ll_1_minute.setVisibility(GONE);
            return;
        }
        if (isThereAdver) {
            ll_1_minute.setText("开通会员，免看广告");
        } else if (videoCardCount > 0) {
            ll_1_minute.setText("试看1分钟，用观看卡看完整视频（剩" + videoCardCount + "张）");
        } else {
            ll_1_minute.setText("试看1分钟，开通会员观看完整视频");
        }
        ll_1_minute.setVisibility(VISIBLE);
    }
}
