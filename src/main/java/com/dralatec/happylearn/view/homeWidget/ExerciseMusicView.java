/*
 * Shows one exercise audio clip as a play button and a progress bar driven by a TaskPlayer.
 * setData stores the URL and initialises the player with mOnPlayerLisener, and a tap on the button
 * calls start with that URL. The listener's callbacks switch the button icon and the progress
 * value, and the icon and progress updates are posted to the main looper through mHander. The
 * Wrong callback builds a new TaskPlayer and initialises it with the stored URL. Detaching from
 * the window resets the button and bar and stops the player.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.view.player.TaskPlayer;

/**
 * @Description 习题列表，音频控件
 */
public class ExerciseMusicView extends RelativeLayout {
    private static final String TAG = "ExerciseMusicView";
    private ImageView mIvPlay;
    private ProgressBar mProgressBar;
    private TaskPlayer mTaskPlayer;
    private String mUrl;
    /**
     * Holds only the latest Handler: every post site assigns a new main-looper Handler here before
     * posting.
     */
    private Handler mHander;

    public ExerciseMusicView(Context context) {
        super(context);
        inits(context);
    }

    public ExerciseMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public ExerciseMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }


    /**
     * 初始化控件
     */
    private void inits(Context context){
        //加载xml布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_exercise_music, null);
        //绑定控件
        mIvPlay = view.findViewById(R.id.iv_play);
        mProgressBar = view.findViewById(R.id.prgress);
        // Created here so that onClick, stop and setData can use it without a null check; Wrong
        // may later replace it with a new instance.
        mTaskPlayer = new TaskPlayer();
        //设置点击事件
        mIvPlay.setOnClickListener(mOnClickListener);
        //添加布局
        addView(view);
    }

    /**
     * 设置音频播放控制器监听，获取音频播放进度
     */
    TaskPlayer.OnPlayerLisener mOnPlayerLisener = new TaskPlayer.OnPlayerLisener() {

        @Override
        public void UpData(final float progress,int currentPosition) {
            Log.i(TAG, "UpData: 语音更新");
            // The bar is updated inside a Runnable posted to the main looper, so this callback may
            // be called from any thread.
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    int percent = 0;
                    //接近播放完成时进度归零
                    if (progress >= 0.99) {
                        //当前播放结束
                        percent = 0;
                    } else {
                        // The cast truncates, so 0.456 becomes 45 and 0.5 becomes 50.
                        percent = (int) (progress * 100);
                    }
                    mProgressBar.setProgress(percent);
                }
            });
        }

        @Override
        public void pause() {
            Log.i(TAG, "UpData: 暂停更新");
            // Pause and stop both reset the bar and show the paused icon.
            mProgressBar.setProgress(0);
            setImageResouse(mIvPlay,R.mipmap.exercise_music_pause);
        }

        @Override
        public void start() {
            Log.i(TAG, "UpData: 开始播放影评");
            setImageResouse(mIvPlay,R.mipmap.exercise_music_play);
        }

        @Override
        public void stop() {
            Log.i(TAG, "UpData: 暂停更新");
            mProgressBar.setProgress(0);
            setImageResouse(mIvPlay,R.mipmap.exercise_music_pause);
        }

        @Override
        public void ready(int currentPosition) {
        }

        @Override
        public void MusicOver() {
            setImageResouse(mIvPlay,R.mipmap.exercise_music_pause);
        }

        @Override
        public void Wrong() {
            Log.i(TAG, "UpData: 准备播放影评出错");
            setImageResouse(mIvPlay,R.mipmap.exercise_music_pause);
            // After an error, a new player is initialised with the stored URL on the main thread,
            // so a later tap uses the new instance; an empty URL skips this step.
            mHander = new Handler(Looper.getMainLooper());
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (!mUrl.isEmpty() && mOnPlayerLisener != null) {
                        mTaskPlayer = new TaskPlayer();
                        mTaskPlayer.init(mUrl,mOnPlayerLisener);
                    }
                }
            });
        }
    };

    /**
     * 控件点击事件
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Starts the URL given to setData; the icon and progress then change through the
            // listener callbacks.
            mTaskPlayer.start(mUrl);
        }
    };

    /**
     * 设置音乐音频
     */
    public void setData(String url){
        Log.i(TAG, "setDataMusic: "+url);
        mUrl = url;
        // Passing this view's listener ties the icon and bar to this player's callbacks.
        mTaskPlayer.init(mUrl,mOnPlayerLisener);
    }

    /**
     * 音频停止
     */
    public void stop(){
        // Resets the bar and icon itself, so the view shows the stopped state without waiting for
        // a player callback.
        mProgressBar.setProgress(0);
        setImageResouse(mIvPlay,R.mipmap.exercise_music_pause);
        mTaskPlayer.stop();
    }

    /**
     * 设置播放按钮
     */
    private void setImageResouse(final ImageView view, final int resouse){
        // The icon change runs on the main thread whichever thread calls this method.
        mHander = new Handler(Looper.getMainLooper());
        mHander.post(new Runnable() {
            @Override
            public void run() {
                view.setImageResource(resouse);
            }
        });
    }
    @Override
    protected void onAttachedToWindow() {
        // Clears pending posts only on the most recent handler before the view is attached again;
        // handlers created earlier keep their posts.
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
            mHander = null;
        }
        super.onAttachedToWindow();
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window resets the button and bar and stops playback.
        if(mTaskPlayer != null){
            stop();
        }

    }
}
