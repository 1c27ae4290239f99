/*
 * Plays one video full screen from extras passed by the caller and closes itself when playback is
 * quit. onCreate reads the URL, task id, pause time and autoplay flag, builds the views and loads
 * the video. It then hands the task id and pause time to the player and registers a screen-state
 * receiver that pauses playback when the screen turns off. The quit listener, the back key and the
 * back icon each release the player, release all videos, null the field and finish; onDestroy
 * unregisters the receiver.
 */
package com.dralatec.happylearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.QuitTryWatchListener;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.VideoUiView;

public class TryWatchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TryWatchActivity";
    private VideoUiView mJCVideoPlayerSimple;
    private String videoUrl;
    private ImageView mBackIv;
    private String taskId;
    private String pauseTime;
    private int isPlay;
    private BroadcastReceiver mBatInfoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_try_watch);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("VIDEO_URL");
        taskId = intent.getStringExtra("taskId");
        pauseTime = intent.getStringExtra("pauseTime");
        // Defaults to 0 when the extra is missing, in which case initData loads the video without
        // starting it; only 1 autoplays.
        isPlay = intent.getIntExtra("isPlay", 0);
        initView();
        initData();
        // Runs after initData, so the player already has the URL loaded when it receives these
        // values.
        mJCVideoPlayerSimple.setTaskId(taskId);
        mJCVideoPlayerSimple.setPauseTime(pauseTime);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive");
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                    Log.d(TAG, "screen on");

                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                    Log.d(TAG, "screen off");
                    // The field can already be null here because the exit paths clear it while the
                    // receiver stays registered until onDestroy; the pause only happens when the
                    // player is in the playing state.
                    if (mJCVideoPlayerSimple != null && mJCVideoPlayerSimple.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        mJCVideoPlayerSimple.onPause();
                    }

                } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                    Log.d(TAG, "screen unlock");
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    Log.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                }
            }
        };
        registerReceiver(mBatInfoReceiver, filter);
        setEyeModelUtil = new SetEyeModelUtil(this);

    }

    private void initView() {
        // Must be assigned before initData, which calls playVideo on this view.
        mJCVideoPlayerSimple = getView(R.id.try_watch_video);
        mBackIv = getView(R.id.back);
        mBackIv.setOnClickListener(this);


    }

    private void initData() {

        mJCVideoPlayerSimple.playVideo(videoUrl);
        if (isPlay == 1) {
            mJCVideoPlayerSimple.startPlay();
        }
        mJCVideoPlayerSimple.setQuitTryWatchListener(new QuitTryWatchListener() {
            @Override
            public void quitTryWatch() {
                Log.i(TAG, "quitTryWatch: ===");
                mJCVideoPlayerSimple.release();
                JZVideoPlayer.releaseAllVideos();
                // Cleared so the screen-off receiver and the back paths skip the released player.
                mJCVideoPlayerSimple = null;

                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, "onBackPressed: ===");
        // Null after the quit listener or the back icon has already released the player.
        if (mJCVideoPlayerSimple != null) {
            mJCVideoPlayerSimple.release();
        }
        JZVideoPlayer.releaseAllVideos();
        mJCVideoPlayerSimple = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back) {
            Log.i(TAG, "onClick: back===");
            // Null after the quit listener or the back key has already released the player.
            if (mJCVideoPlayerSimple != null) {
                mJCVideoPlayerSimple.release();
            }
            JZVideoPlayer.releaseAllVideos();
            mJCVideoPlayerSimple = null;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate must be unregistered before the activity goes away.
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
    }
}
