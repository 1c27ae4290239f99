/*
 * Plays one audio URL at a time through a single shared MediaPlayer reached with getInstance, and
 * reports each step to one listener, passing the URL. play resets the player and prepares the new
 * source asynchronously. onPrepared then starts playback. stop releases the MediaPlayer and clears
 * the shared instance, so the next getInstance builds a fresh Player.
 */
package com.dralatec.happylearn.view.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

 private static final String TAG = "Player";
 /**
  * Created on first use by getInstance and set back to null by stop.
  */
 private static Player instance=null;
 public MediaPlayer mMediaPlayer;
 private String mVoiceUrl = "";
 private OnPlayerLisener mOnPlayerLisener;

 public Player() {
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
  * 单例方法
  */
 public static Player getInstance() {
  if (instance == null) {
   synchronized (Player.class) {
    // Checked again inside the lock so that two threads passing the first check together still
    // create only one Player.
    if (instance == null) {
     instance = new Player();
    }
   }
  }
  return instance;
 }

 /**
  * 播放音乐的启动方法
  */
 public void play(String url,OnPlayerLisener onPlayerLisener) {
  // Calling play with the URL that is already playing stops it and reports over without restarting
  // it, e.g. a second tap on the same item. A different URL goes on to load after the old one is
  // reported over.
  if (mMediaPlayer.isPlaying()) {
   mMediaPlayer.stop();
   if (mOnPlayerLisener!=null)
    mOnPlayerLisener.over(mVoiceUrl);
   if (url.equals(mVoiceUrl)) return;
  }

  mVoiceUrl = url;
  mOnPlayerLisener = onPlayerLisener;

  try {
   // reset returns a used player to its idle state, which setDataSource needs. prepareAsync
   // returns at once, and playback begins later in onPrepared.
   mMediaPlayer.reset();
   mMediaPlayer.setDataSource(mVoiceUrl);
   mMediaPlayer.setOnPreparedListener(this);
   mMediaPlayer.prepareAsync();
  } catch (IOException e) {
   Log.i(TAG, "play: \u83b7\u53d6\u6570\u636e\u5e76\u91cd\u65b0\u8bbe\u7f6e" +e.fillInStackTrace());
   if (mOnPlayerLisener!=null)
    mOnPlayerLisener.Fails(mVoiceUrl);
  }
 }


 public void pause() {
  mMediaPlayer.pause();
  if (mOnPlayerLisener!=null)
  mOnPlayerLisener.Pause(mVoiceUrl);
 }


 public void stop() {
  if (mOnPlayerLisener!=null)
  mOnPlayerLisener.stop(mVoiceUrl);
  if (mMediaPlayer != null) {
   mMediaPlayer.stop();
   // After release this instance cannot play again, so the shared reference is dropped with it.
   mMediaPlayer.release();
   mMediaPlayer = null;
   instance = null;
  }
 }

 @Override
 public void onBufferingUpdate(MediaPlayer mp, int percent) {
  Log.i(TAG, "onBufferingUpdate: " + mp + "\n" + percent);
 }

 @Override
 public void onPrepared(MediaPlayer mp) {
  Log.i(TAG, "onPrepared: " + mp);
  mMediaPlayer.start();
  if (mOnPlayerLisener!=null)
   mOnPlayerLisener.starts(mVoiceUrl) ;

 }

 public boolean isPlay() {
  return mMediaPlayer.isPlaying();
 }

 @Override
 public void onCompletion(MediaPlayer mp) {
  if (mOnPlayerLisener!=null)
  mOnPlayerLisener.over(mVoiceUrl);
  // After completion the listener receives over and then Pause for the same URL.
  pause();
 }

 @Override
public boolean onError(MediaPlayer mp, int what, int extra) {
  Log.i(TAG, "onError: \u8fd9\u662f\u4e00\u4e2a\u9519\u8bef\u7684\u56de\u8c03");
  if (mOnPlayerLisener!=null)
  mOnPlayerLisener.Fails(mVoiceUrl);
  // The listener receives Fails and then stop, and the player is released.
  stop();
  return false;
}

 public void setPlayer(OnPlayerLisener onPlayerLisener){
  mOnPlayerLisener = onPlayerLisener;
 }

 public interface OnPlayerLisener{
  void over(String id);
  void starts(String ID);
  void stop(String id);
  void Pause(String id);
  void Fails(String id);
}
}
