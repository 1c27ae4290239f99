/*
 * Wraps one MediaPlayer per instance for a task's audio. init or play loads a URL and prepares it
 * asynchronously. onPrepared reports the duration but does not start playback. Each start call
 * posts mRunnable to the main thread, which flips between playing and paused. While the stream
 * buffers, onBufferingUpdate reports progress as a fraction plus the position. stop releases the
 * MediaPlayer, and the next play builds a new one.
 */
package com.dralatec.happylearn.view.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

public class TaskPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "Player";
    public MediaPlayer mMediaPlayer;
    public OnPlayerLisener mPlayerLisener;
    private String mVoiceUrl = "";
    /**
     * Duration and position in milliseconds, as last read in onBufferingUpdate.
     */
    private int timeTotal;
    private int inTime;
    private Thread mThread;

    public TaskPlayer() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            mMediaPlayer.stop();
            Log.e(TAG, "Player \u521d\u59cb\u5316MediaPlayer: ", e.fillInStackTrace());
        }
    }

    /**
     * The listener is set before play so that the ready callback from the coming prepare reaches
     * it.
     */
    public void init(String url, OnPlayerLisener onPlayerLisener) {
        mPlayerLisener = onPlayerLisener;
        play(url);
    }

    public void play(String url) {
        // Rebuilds the player after stop has released it, with the same stream type and listeners
        // as the constructor.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
        // Pausing first tells the listener pause before the source is switched.
        if (mMediaPlayer.isPlaying()) {
            pause();
        }
        mVoiceUrl = url;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mVoiceUrl);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.i(TAG, "play: \u83b7\u53d6\u6570\u636e\u5e76\u91cd\u65b0\u8bbe\u7f6e" + e.fillInStackTrace());
        }
    }

    public void pause() {
        if (mPlayerLisener != null)
            mPlayerLisener.pause();
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    public void stop() {
        if (mPlayerLisener != null)
            mPlayerLisener.stop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mThread != null) {
            mThread = null;
        }
    }

    /**
     * Toggles the player: it pauses if playing and starts otherwise. It runs on the main thread,
     * posted by start().
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null) return;
            if (mMediaPlayer.isPlaying()) {
                pause();
            } else {
                mMediaPlayer.start();
                if (mPlayerLisener != null)
                    mPlayerLisener.start();
            }
        }
    };

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        timeTotal = mMediaPlayer.getDuration();
        inTime = mMediaPlayer.getCurrentPosition();
        // E.g. a duration of 200000 and a position of 50000 give 0.25. When the duration is 0, the
        // quotient is never used, because the next check returns first.
        float currentNum = ((float) inTime / timeTotal);
        // Within 50 ms of the end, playback is paused and no progress is reported.
        if (timeTotal == 0 || timeTotal - inTime < 50) {
            pause();
            return;
        }
        if (currentNum >= 1) currentNum = 1;
        if (mPlayerLisener != null)
            mPlayerLisener.UpData(currentNum, inTime);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback is not started here; the caller must call start once the listener has the
        // duration.
        if (mPlayerLisener != null)
            mPlayerLisener.ready(mMediaPlayer.getDuration());
    }

    public void start(String mRes) {
        // The new value is only stored; no source is loaded, so the toggle acts on whatever play
        // last prepared.
        mVoiceUrl = mRes;
        // Each call is posted to the main thread and flips between playing and paused.
        new Handler(Looper.getMainLooper()).post(mRunnable);
    }

    public boolean isPlay() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(TAG, "onCompletion: ");
        if (mPlayerLisener != null)
            mPlayerLisener.MusicOver();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError: \u8fd9\u662f\u4e00\u4e2a\u9519\u8bef\u7684\u56de\u8c03");
        // stop releases the player before Wrong is sent, so inside Wrong isPlay is false and
        // getMediaPlayer returns null.
        stop();
        if (mPlayerLisener != null)
            mPlayerLisener.Wrong();
        return false;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setPlayerLisener(OnPlayerLisener onPlayerLisener) {
        mPlayerLisener = onPlayerLisener;
    }

    public interface OnPlayerLisener {
        void MusicOver();

        void ready(int totalTime);

        void start();

        void pause();

        void Wrong();

        void UpData(float length, int time);

        void stop();
    }


    /**
     * Seeking happens only while playing. A negative target goes to the start, and a target past
     * the end pauses instead. E.g. with a duration of 180000, seekTo(200000) pauses.
     */
    public void seekTo(int data) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            if (data < 0) {
                mMediaPlayer.seekTo(0);
            } else if(data > mMediaPlayer.getDuration()) {
                pause();
            } else {
                mMediaPlayer.seekTo(data);
            }
        }
    }
}
