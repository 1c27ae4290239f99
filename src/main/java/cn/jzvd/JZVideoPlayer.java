/*
 * Abstract player view that owns one MediaPlayer drawing onto a JZResizeSurfaceView, which is
 * added to the surface container on first start. startVideo creates the player and prepares it
 * asynchronously; onPrepared restores the saved position and starts; onStatePlaying then runs
 * progressTask on the main thread every 300 ms while the state stays PLAYING. On each tick,
 * onProgress enforces the try-watch limit, fires autoStop at listed seconds, reports every three
 * minutes and refreshes the progress views. The static CURRENT_JZVD is shared by all instances,
 * and startVideo or entering fullscreen first releases any other current player. Subclasses supply
 * the layout and extend the onState* hooks to draw the UI; the base hooks set currentState and
 * start or stop the tick task.
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dralatec.happylearn.R;

import java.util.Stack;

/**
 * 视频播放器（本应用的改版）：用 MediaPlayer 在 JZResizeSurfaceView 上播放，带进度条、全屏、倍速、断点续播，
 * 以及试看一分钟、定时上报进度、自动暂停点、片头广告等业务回调。界面状态由子类 JZVideoPlayerStandard 显示。
 */
public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The state values are not contiguous, and the code only compares them for equality.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    /** 未开通会员时可试看的时长 */
    private static final int TRY_WATCH_MS = 60 * 1000;
    /** 每播放这么久上报一次进度 */
    private static final int REPORT_INTERVAL_MS = 3 * 60 * 1000;
    /**
     * Period of progressTask, which also limits how precisely the try-watch cutoff and the
     * auto-stop seconds are caught: playback can run up to about 300 ms past them.
     */
    private static final int PROGRESS_TICK_MS = 300;
    /** 画面显示方式，见 JZResizeSurfaceView */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    /** 当前在用的播放器，同一时间只有一个 */
    static JZVideoPlayer CURRENT_JZVD;

    /**
     * Only the onState* hooks assign this. Ticking, pausing, resuming and click handling all
     * branch on it.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    /**
     * Also the key under which JZUtils stores this video's position.
     */
    public String url;
    public Object[] objects;
    public TextView startButton;
    public TextView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    /** 当前这段播放的状态：暂停广告是否显示、自动暂停后是否已点继续、是否在播片头广告 */
    protected Setp currSetp = new Setp();
    /** 暂停广告的图片地址 */
    protected String stopAdvertImg;
    /** 正在播放片头广告 */
    protected boolean isThereAdver;
    /**
     * Applied by applySpeed on each start or resume. setUp does not reset it, so a new video keeps
     * the previous rate.
     */
    protected float speed = 1.0f;
    /** 播到这些秒数时自动暂停（autoStop），每个只停一次 */
    protected Stack<Integer> pauseTimes = new Stack<>();
    /**
     * Combined with needBuyVIP in isTryWatch.
     */
    private boolean vip;
    private boolean needBuyVIP;
    private OneMinuteListener oneMinuteListener;
    private ThreeMinuteListener threeMinuteListener;
    private QuitTryWatchListener quitTryWatchListener;
    private GoToMemberServiceListener goToMemberServiceListener;

    private MediaPlayer mediaPlayer;
    private JZResizeSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last whole second checked against pauseTimes. Starting at -1 lets second 0 match on the
     * first tick.
     */
    private int lastSecond = -1;
    /**
     * Count of three-minute intervals already reported. setUp resets it so a new video reports
     * from its first interval.
     */
    private int reportedIntervals;
    /**
     * True while the user drags the seek bar, so ticks do not move the thumb under the finger.
     */
    private boolean trackingTouch;
    /** 准备中被暂停：准备好后不自动开始，等 onResume */
    private boolean pausedWhilePreparing;
    /**
     * normalParent through normalFullscreenFlag record where the view sat and how the window was
     * set before fullscreen. startWindowFullscreen writes them and quitWindowFullscreen restores
     * them.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;
    private boolean normalFullscreenFlag;

    /**
     * Reposts itself only while the state is PLAYING. The second check matters because onProgress
     * may pause (try-watch limit or autoStop), and reposting then would leave a stray tick queued.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                onProgress();
                if (currentState == CURRENT_STATE_PLAYING) {
                    handler.postDelayed(this, PROGRESS_TICK_MS);
                }
            }
        }
    };

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs during the base constructor, before subclass fields are initialised, so getLayoutId
        // must not depend on instance state. The layout must contain every id looked up below,
        // because listeners are set on the results without null checks.
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressBar = findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = findViewById(R.id.current);
        totalTimeTextView = findViewById(R.id.total);
        textureViewContainer = findViewById(R.id.surface_container);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    public abstract int getLayoutId();

    /**
     * 设置视频地址，回到未播放状态；objects[0] 为标题。
     */
    public void setUp(String url, int screen, Object... objects) {
        // Stops any current playback and its ticks. The surface view and CURRENT_JZVD stay as they
        // are.
        releaseMedia();
        this.url = url;
        this.objects = objects;
        lastSecond = -1;
        reportedIntervals = 0;
        onStateNormal();
    }

    public void startVideo() {
        // Only one player is active at a time. Any other current player is released, which saves
        // its position, before this one takes over.
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.release();
        }
        CURRENT_JZVD = this;
        releaseMedia();
        // The surface view is created once and kept across restarts; only release removes it. The
        // display is attached here if the holder already exists, otherwise later in
        // surfaceCreated.
        if (surfaceView == null) {
            surfaceView = new JZResizeSurfaceView(getContext());
            surfaceView.getHolder().addCallback(this);
            textureViewContainer.addView(surfaceView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        onStatePreparing();
        try {
            // Any exception from setDataSource or prepareAsync releases the new MediaPlayer and
            // moves to the error state.
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releaseMedia();
            onStateError();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 从上次保存的位置接着播
        int saved = JZUtils.getSavedProgress(getContext(), url);
        // A saved position is used only if it lies inside the video. For example, 30000 with a
        // duration of 600000 seeks to 0:30, while 0 or a value at or past the duration plays from
        // the start.
        if (saved > 0 && saved < mp.getDuration()) {
            mp.seekTo(saved);
        }
        // onPause arrived during preparation, so the player stays paused at the restored position.
        // onResume can start it later because the state is now PAUSE.
        if (pausedWhilePreparing) {
            pausedWhilePreparing = false;
            onStatePause();
            return;
        }
        mp.start();
        onStatePlaying();
        // The rate is set on each new MediaPlayer once playback begins, because startVideo
        // replaces the player every time.
        applySpeed();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Read before the state change. Clearing the saved position makes the next start begin at
        // zero, and removing the tick stops any pending update at once.
        int duration = mp.getDuration();
        JZUtils.clearSavedProgress(getContext(), url);
        handler.removeCallbacks(progressTask);
        onStateAutoComplete();
        // playComplete is reported only for the main video, never for a pre-roll ad.
        if (!isThereAdver && oneMinuteListener != null) {
            oneMinuteListener.playComplete();
        }
        // 最后报一次播完的进度：片头广告播完时子类据此切到正片
        setProgressAndText(100, duration, duration);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMedia();
        onStateError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (surfaceView != null) {
            // Passes the video's pixel size so the surface view can fit its own size to it.
            surfaceView.setVideoSize(new Point(width, height));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder so a MediaPlayer created later in startVideo can attach to it.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches the player so it does not keep drawing into a surface that no longer
            // exists.
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * 每隔一小段时间检查一次播放位置：试看到时、自动暂停点、定时上报，再刷新进度。
     */
    private void onProgress() {
        // mediaPlayer is non-null here: this runs only from progressTask, and releaseMedia removes
        // that task before clearing the player.
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // During a pre-roll ad, only the progress display is updated and all business checks are
        // skipped.
        if (!isThereAdver) {
            // When try-watch reaches 60000 ms, onPause saves the position and the listener is
            // told. The return skips this tick's display update.
            if (isTryWatch() && position >= TRY_WATCH_MS) {
                onPause();
                if (oneMinuteListener != null) {
                    oneMinuteListener.arriveOneMinute();
                }
                return;
            }
            // Whole seconds are tested once each, even though ticks come every 300 ms. For
            // example, 125400 ms gives second 125. Integer.valueOf selects Stack.remove(Object); a
            // raw int would remove by index instead. A matched second is taken out of the stack,
            // so seeking back over it does not stop again.
            int second = position / 1000;
            if (second != lastSecond) {
                lastSecond = second;
                if (pauseTimes.remove(Integer.valueOf(second))) {
                    autoStop();
                }
            }
            // Integer division counts completed intervals. At 400000 ms the count is 2, so if one
            // interval was reported, the listener fires once with 400 seconds and 2 is recorded.
            // Intervals jumped over by a seek ahead produce a single report.
            if (threeMinuteListener != null && position / REPORT_INTERVAL_MS > reportedIntervals) {
                reportedIntervals = position / REPORT_INTERVAL_MS;
                threeMinuteListener.arriveThreeMinute(position / 1000);
            }
        }
        // Percent is computed in long because position*100 overflows an int past about 21474836
        // ms. For example, 90000 of 600000 gives 15. A duration of zero or less shows 0.
        setProgressAndText(duration > 0 ? (int) (position * 100L / duration) : 0, position, duration);
    }

    /**
     * progress is a percent from 0 to 100, the same scale onStopTrackingTouch reads back.
     */
    public void setProgressAndText(int progress, int position, int duration) {
        if (!trackingTouch) {
            progressBar.setProgress(progress);
        }
        currentTimeTextView.setText(JZUtils.stringForTime(position));
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        currentTimeTextView.setText(JZUtils.stringForTime(0));
        totalTimeTextView.setText(JZUtils.stringForTime(0));
    }

    /**
     * 暂停播放（例如页面退到后台），保存进度。
     */
    public void onPause() {
        // While playing, this pauses and stores the position. While preparing, it only sets a
        // flag, because the player cannot pause before onPrepared; onPrepared then honours the
        // flag. In other states it does nothing.
        if (currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            JZUtils.saveProgress(getContext(), url, mediaPlayer.getCurrentPosition());
            onStatePause();
        } else if (currentState == CURRENT_STATE_PREPARING) {
            pausedWhilePreparing = true;
        }
    }

    public void onResume() {
        // Clearing the flag cancels a pause requested during preparation. Playback restarts only
        // from PAUSE.
        pausedWhilePreparing = false;
        if (currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            onStatePlaying();
            applySpeed();
        }
    }

    /**
     * 停止并释放本播放器，保存进度，回到未播放状态。
     */
    public void release() {
        // Fullscreen is left first, so the view is back in its original parent before the surface
        // is removed.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            quitWindowFullscreen();
        }
        // The position is saved only in the prepared states, where the player's current position
        // is meaningful.
        if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            JZUtils.saveProgress(getContext(), url, mediaPlayer.getCurrentPosition());
        }
        releaseMedia();
        if (surfaceView != null) {
            textureViewContainer.removeView(surfaceView);
            surfaceView = null;
            surfaceHolder = null;
        }
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
        onStateNormal();
    }

    private void releaseMedia() {
        // Removing the tick first prevents a queued tick from reaching a released player. This
        // does not change currentState; callers set it afterwards.
        handler.removeCallbacks(progressTask);
        pausedWhilePreparing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.release();
        }
    }

    /**
     * 返回键：全屏时退出全屏并返回 true。
     */
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            CURRENT_JZVD.quitWindowFullscreen();
            return true;
        }
        return false;
    }

    /**
     * Passing a null url clears the positions of all videos.
     */
    public void clearSavedProgress(Context context, String url) {
        JZUtils.clearSavedProgress(context, url);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // When not playing, the rate is only stored and takes effect on the next start or resume.
        if (currentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // PlaybackParams needs API 23. Older devices, and decoders that reject the rate, play at
        // normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                // 个别解码器不支持变速，按原速播放
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            // From PLAYING, a tap pauses and flags the pause ad; from PAUSE it resumes and clears
            // the flag. From NORMAL, AUTO_COMPLETE or ERROR it starts over, and taps while
            // PREPARING are ignored.
            if (currentState == CURRENT_STATE_PLAYING) {
                onPause();
                changeAdv(true);
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onResume();
                changeAdv(false);
            } else if (currentState != CURRENT_STATE_PREPARING) {
                startVideo();
            }
        } else if (id == R.id.fullscreen) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitWindowFullscreen();
            } else {
                startWindowFullscreen();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        // 片头广告不能拖动
        if (mediaPlayer != null && !isThereAdver
                && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            // The bar is in percent, so the target is progress*duration/100 computed in long. For
            // example, 50 on a 600000 ms video seeks to 300000.
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
        }
    }

    /**
     * 把播放器移到 Activity 内容区最上层，横屏铺满。
     */
    private void startWindowFullscreen() {
        Activity activity = JZUtils.scanForActivity(getContext());
        // Needs an Activity to change and a parent to come back to; otherwise nothing happens.
        if (activity == null || getParent() == null) {
            return;
        }
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.release();
        }
        CURRENT_JZVD = this;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalOrientation = activity.getRequestedOrientation();
        // Records whether FLAG_FULLSCREEN was already set, so leaving fullscreen clears it only if
        // this method added it.
        normalFullscreenFlag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view now covers the Activity's content area. The window hides the status bar and
        // follows the sensor within landscape.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        fullscreenButton.setText("退出全屏");
        startFull();
    }

    private void quitWindowFullscreen() {
        // Depends on the normal* fields saved when fullscreen began. Every caller checks for
        // SCREEN_WINDOW_FULLSCREEN before calling.
        Activity activity = JZUtils.scanForActivity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        if (activity != null) {
            if (!normalFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            activity.setRequestedOrientation(normalOrientation);
        }
        currentScreen = SCREEN_WINDOW_NORMAL;
        fullscreenButton.setText("全屏");
        quitFull();
    }

    /** 进入全屏后调用 */
    protected void startFull() {
    }

    /** 退出全屏后调用 */
    protected void quitFull() {
    }

    /**
     * 播到 pauseTimes 中的某一秒时调用，默认暂停。
     */
    protected void autoStop() {
        onPause();
    }

    /**
     * 用户暂停时为 true（显示暂停广告），继续播放时为 false。
     */
    public void changeAdv(boolean isStopAdver) {
        currSetp.isStopAdver = isStopAdver;
    }

    /** 未开通会员、需要购买的视频只能试看 */
    protected boolean isTryWatch() {
        return needBuyVIP && !vip;
    }

    protected void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    protected void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
    }

    protected void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        // Removing before posting keeps exactly one pending tick, even when this is called
        // repeatedly.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    protected void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        handler.removeCallbacks(progressTask);
    }

    protected void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    protected void onStateError() {
        currentState = CURRENT_STATE_ERROR;
    }

    public boolean isVIP() {
        return vip;
    }

    public void setVIP(boolean vip) {
        this.vip = vip;
    }

    public boolean isNeedBuyVIP() {
        return needBuyVIP;
    }

    public void setNeedBuyVIP(boolean needBuyVIP) {
        this.needBuyVIP = needBuyVIP;
    }

    public boolean isThereAdver() {
        return isThereAdver;
    }

    public void setThereAdver(boolean thereAdver) {
        isThereAdver = thereAdver;
    }

    public void setOneMinuteListener(OneMinuteListener oneMinuteListener) {
        this.oneMinuteListener = oneMinuteListener;
    }

    public void setThreeMinuteListener(ThreeMinuteListener threeMinuteListener) {
        this.threeMinuteListener = threeMinuteListener;
    }

    public void setQuitTryWatchListener(QuitTryWatchListener quitTryWatchListener) {
        this.quitTryWatchListener = quitTryWatchListener;
    }

    protected QuitTryWatchListener getQuitTryWatchListener() {
        return quitTryWatchListener;
    }

    public GoToMemberServiceListener getGoToMemberServiceListener() {
        return goToMemberServiceListener;
    }

    public void setGoToMemberServiceListener(GoToMemberServiceListener goToMemberServiceListener) {
        this.goToMemberServiceListener = goToMemberServiceListener;
    }

    /**
     * Mutable flags for the current playback, shared with subclasses through currSetp. isContinue
     * starts as true.
     */
    public static class Setp {
        public boolean isStopAdver;
        public boolean isContinue = true;
        public boolean isAdver;
    }
}
