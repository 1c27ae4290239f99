/*
 * Exposes text-to-speech to uni-app JavaScript: init configures the SparkChain SDK, speak starts
 * streaming synthesis with PersonateTTS, and stop, release and onDestroy tear it down. Synthesized
 * PCM arrives in SDK callbacks and is passed as Handler messages to a dedicated Looper thread,
 * where the messages create, feed, drain and release the AudioTrack. The START, MIDDLE and END
 * codes run in queue order, so an END queued by a new speak stops the old track before the new
 * START builds another. speak checks a static flag, so init must succeed first; release ends the
 * audio thread and a later init starts a new one.
 */
package io.dcloud.uniplugin;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.tts.PersonateTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞 Spark TTS uni-app 原生插件
 * 实现语音合成功能，支持流式播放
 */
public class SparkTTSModule extends UniModule {

    private static final String TAG = "SparkTTSModule";

    /**
     * Static, so one successful init marks the SDK ready for every instance of this module, and
     * release or onDestroy on any instance clears it.
     */
    private static boolean isSDKInitialized = false;
    /**
     * These three codes serve both as the audio thread's message types and as the status values
     * compared against each synthesis result in speak.
     */
    private static final int STATUS_START = 0;
    private static final int STATUS_MIDDLE = 1;
    private static final int STATUS_END = 2;
    /**
     * The track plays incoming bytes as 16 kHz mono 16-bit PCM, so each frame is two bytes and
     * SAMPLE_RATE frames make one second.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Current synthesis session; replaced on each speak and nulled by stop, release and onDestroy
     * after stopping it.
     */
    private PersonateTTS mPersonateTTS;
    private AudioTrack mAudioTrack;
    private boolean isPlaying = false;
    private Thread mAudioPlayThread;
    /**
     * Assigned on the audio thread once its Looper exists, so it can still be null just after the
     * thread starts; each sender checks for null first.
     */
    private Handler mAudioHandler;
    /**
     * Frames handed to the track since the last START, read by drainAudioTrack to know when
     * playback has caught up.
     */
    private int mFramesWritten;

    public SparkTTSModule() {
        Log.d(TAG, "SparkTTSModule created");
        initAudioThread();
    }

    /**
     * 初始化音频播放线程
     */
    private void initAudioThread() {
        // The thread prepares a Looper, installs the handler and then blocks in loop() until the
        // looper is quit, so the handler's track work runs in order on this one thread.
        mAudioPlayThread = new Thread(() -> {
            Looper.prepare();
            Looper looper = Looper.myLooper();
            if (looper == null) return;
            
            mAudioHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case STATUS_START:
                            initAudioTrack();
                            // Resetting here ties the drain target to the new track, whose
                            // playback head starts from zero.
                            mFramesWritten = 0;
                            // If construction failed the track stays null, and the MIDDLE and END
                            // cases skip their track work.
                            if (mAudioTrack != null) {
                                isPlaying = true;
                                mAudioTrack.play();
                            }
                            break;
                        case STATUS_MIDDLE:
                            byte[] data = (byte[]) msg.obj;
                            if (mAudioTrack != null && data != null && data.length > 0) {
                                // In streaming mode this byte-array write blocks until the data is
                                // queued, so later messages wait behind it.
                                int written = mAudioTrack.write(data, 0, data.length);
                                if (written > 0) {
                                    // Bytes become frames by halving, one mono 16-bit sample per
                                    // frame: 3200 bytes add 1600 frames, which is 100 ms at 16
                                    // kHz.
                                    mFramesWritten += written / 2;
                                }
                            }
                            break;
                        case STATUS_END:
                            // Only the END sent after the last synthesis chunk carries arg1 1, so
                            // that speech plays out before the track stops; empty END messages
                            // from speak, stop, errors and release have arg1 0 and cut the sound
                            // at once.
                            if (msg.arg1 == 1) {
                                drainAudioTrack();
                            }
                            stopAudioTrack();
                            break;
                    }
                }
            };
            Looper.loop();
        });
        mAudioPlayThread.start();
    }

    /**
     * 初始化 AudioTrack
     */
    private void initAudioTrack() {
        try {
            // Uses the smallest buffer the platform allows for this rate and format, so smooth
            // playback depends on writes arriving in time.
            int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
            mAudioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                minBufferSize,
                AudioTrack.MODE_STREAM
            );
        } catch (Exception e) {
            // The failure is only logged; callers check the field for null before using it.
            Log.e(TAG, "initAudioTrack error: " + e.getMessage());
        }
    }

    /**
     * Waits until the frames written to the track have been played, or playback stops advancing.
     */
    private void drainAudioTrack() {
        // Returns at once when no track exists, for example after a failed START.
        if (mAudioTrack == null) return;
        int last = -1;
        int head;
        // Waiting ends when the head reaches the written count or reads the same as on the
        // previous pass, so a stalled track does not hang the thread; the first pass never trips
        // the stall check because last starts at -1.
        while ((head = mAudioTrack.getPlaybackHeadPosition()) < mFramesWritten && head != last) {
            last = head;
            try {
                // Sleeps for the audio still pending plus 1 ms: with 16000 frames written and the
                // head at 8000, it sleeps 8000*1000/16000+1 = 501 ms.
                Thread.sleep((mFramesWritten - head) * 1000L / SAMPLE_RATE + 1);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and the caller then stops the track.
                return;
            }
        }
    }

    /**
     * 停止 AudioTrack
     */
    private void stopAudioTrack() {
        try {
            // Nulling the field after release makes later MIDDLE messages skip writing until the
            // next START builds a track.
            isPlaying = false;
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stopAudioTrack error: " + e.getMessage());
        }
    }

    /**
     * 初始化 SDK
     */
    @UniJSMethod(uiThread = true)
    public void init(String configJson, UniJSCallback callback) {
        Log.d(TAG, "init called");
        // A thread that was never started or has ended, as after release joins it, is replaced so
        // speak has a handler to send to.
        if (mAudioPlayThread == null || !mAudioPlayThread.isAlive()) {
            initAudioThread();
        }
        Map<String, Object> result = new HashMap<>();
        
        try {
            Context context = null;
            try {
                context = mUniSDKInstance.getContext();
                Log.d(TAG, "获取Context成功: " + (context != null ? context.getClass().getName() : "null"));
            } catch (Exception e) {
                Log.e(TAG, "获取Context失败: " + e.getMessage());
                e.printStackTrace();
            }
            
            // Without a Context the SDK cannot be initialized, so this reports code -2 and leaves
            // the flag unchanged.
            if (context == null) {
                result.put("success", false);
                result.put("code", -2);
                result.put("message", "无法获取Context");
                if (callback != null) {
                    callback.invoke(result);
                }
                return;
            }
            
            // 从参数读取（可选）
            String appId = "";
            String apiKey = "";
            String apiSecret = "";
            
            if (configJson != null && !configJson.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(configJson);
                    appId = json.optString("appId", "");
                    apiKey = json.optString("apiKey", "");
                    apiSecret = json.optString("apiSecret", "");
                } catch (JSONException e) {
                    // A malformed config is logged and treated like an absent one, so all three
                    // fields take the fallback literals below.
                    Log.e(TAG, "JSON parse error: " + e.getMessage());
                }
            }
            
            // 如果没有提供，使用占位符
            if (appId.isEmpty()) {
                appId = "your_app_id"; // 实际使用时需要填写
            }
            if (apiKey.isEmpty()) {
                apiKey = "your_api_key";
            }
            if (apiSecret.isEmpty()) {
                apiSecret = "your_api_secret";
            }
            
            Log.d(TAG, "=== SDK Config ===");
            Log.d(TAG, "appID: " + appId);
            
            // 构建SDK配置 - 使用builder模式
            SparkChainConfig chainConfig = SparkChainConfig.builder();
            chainConfig.appID(appId);
            chainConfig.apiKey(apiKey);
            chainConfig.apiSecret(apiSecret);
            chainConfig.logLevel(2);
            
            // 初始化讯飞星火SDK
            Log.d(TAG, "开始初始化SDK...");
            int ret = SparkChain.getInst().init(context, chainConfig);
            Log.d(TAG, "SDK初始化返回: " + ret);
            // A return of 0 sets the shared flag; any other value goes back to JavaScript as the
            // code with success false.
            if (ret == 0) {
                isSDKInitialized = true;
                result.put("success", true);
                result.put("code", 0);
                result.put("message", "初始化成功");
            } else {
                result.put("success", false);
                result.put("code", ret);
                result.put("message", "SDK初始化失败，返回码: " + ret);
            }
            callback.invoke(result);
            
        } catch (Exception e) {
            Log.e(TAG, "init error: " + e.getMessage());
            e.printStackTrace();
            result.put("success", false);
            result.put("code", -1);
            result.put("message", e.getMessage());
            if (callback != null) {
                callback.invoke(result);
            }
        }
    }

    /**
     * 语音合成
     * @param speakJson JSON格式: {"text":"要合成的文本","vcn":"x5_lingyuyan_flow","speed":50,"pitch":50,"volume":50}
     */
    @UniJSMethod(uiThread = true)
    public void speak(String speakJson, UniJSCallback callback) {
        Log.d(TAG, "speak called with params: " + speakJson);
        Log.d(TAG, "isSDKInitialized = " + isSDKInitialized);
        
        try {
            // speak fails with code -1 until some init call on any instance has succeeded.
            if (!isSDKInitialized) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", -1);
                result.put("message", "请先调用init方法初始化SDK");
                if (callback != null) {
                    callback.invoke(result);
                }
                return;
            }
            
            // 解析参数
            String text = "";
            String vcn = "x5_lingyuyan_flow";
            int speed = 50;
            int pitch = 50;
            int volume = 50;
            
            if (speakJson != null && !speakJson.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(speakJson);
                    text = json.optString("text", "");
                    vcn = json.optString("vcn", "x5_lingyuyan_flow");
                    speed = json.optInt("speed", 50);
                    pitch = json.optInt("pitch", 50);
                    volume = json.optInt("volume", 50);
                } catch (JSONException e) {
                    Log.e(TAG, "JSON parse error: " + e.getMessage());
                    // A non-JSON argument is spoken as plain text with the default voice and 50
                    // for speed, pitch and volume.
                    text = speakJson;
                }
            }
            
            // Missing or empty text is refused before the current session or track is touched.
            if (text.isEmpty()) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", -1);
                result.put("message", "text参数不能为空");
                if (callback != null) {
                    callback.invoke(result);
                }
                return;
            }

            // 停止之前的播放
            if (mPersonateTTS != null) {
                mPersonateTTS.stop();
                mPersonateTTS = null;
            }
            if (mAudioHandler != null) {
                // This END carries arg1 0, so the old track stops without draining; queued before
                // the new session's START, it runs first on the audio thread.
                mAudioHandler.sendEmptyMessage(STATUS_END);
            }

            // 创建 TTS 实例
            mPersonateTTS = new PersonateTTS(vcn);
            mPersonateTTS.speed(speed);
            mPersonateTTS.pitch(pitch);
            mPersonateTTS.volume(volume);
            mPersonateTTS.sparkAssist(true);
            mPersonateTTS.oralLevel("high");
            
            // 注册回调
            mPersonateTTS.registerCallbacks(new TTSCallbacks() {
                @Override
                public void onResult(TTS.TTSResult result, Object usrContext) {
                    byte[] audioData = result.getData();
                    int status = result.getStatus();
                    result.getSid();
                    
                    Log.d(TAG, "onResult: status=" + status + ", len=" + (audioData != null ? audioData.length : 0));

                    if (mAudioHandler != null) {
                        // 首块音频
                        if (status == STATUS_START) {
                            // A START result first makes the audio thread build and start a fresh
                            // track; the chunk's own data is then queued as MIDDLE behind it.
                            mAudioHandler.sendEmptyMessage(STATUS_START);
                        }
                        
                        // 中间音频数据
                        if (audioData != null && audioData.length > 0) {
                            // Any chunk with data becomes a MIDDLE message whatever its status, so
                            // first and last chunks are played too.
                            Message msg = mAudioHandler.obtainMessage();
                            msg.what = STATUS_MIDDLE;
                            msg.obj = audioData;
                            mAudioHandler.sendMessage(msg);
                        }
                        
                        // 最后一块
                        if (status == STATUS_END) {
                            // Queued after the final chunk's data with arg1 1, so the audio thread
                            // drains what was written before stopping the track.
                            mAudioHandler.obtainMessage(STATUS_END, 1, 0).sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(TTS.TTSError error, Object usrContext) {
                    int code = error.getCode();
                    String errMsg = error.getErrMsg();
                    error.getSid();
                    
                    Log.e(TAG, "onError: code=" + code + ", msg=" + errMsg);
                    
                    if (mAudioHandler != null) {
                        // On an error the track is stopped right away, with no drain.
                        mAudioHandler.sendEmptyMessage(STATUS_END);
                    }
                }
            });
            
            // 开始合成
            mPersonateTTS.aRun(text);
            
            // Success here means synthesis was started, not that speech finished; later playback
            // problems and errors are only logged.
            Map<String, Object> result = new HashMap<>();
            result.put("success", true);
            result.put("code", 0);
            result.put("message", "开始合成");
            if (callback != null) {
                callback.invoke(result);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "speak error: " + e.getMessage());
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", -1);
                result.put("message", e.getMessage());
                callback.invoke(result);
            }
        }
    }

    /**
     * 停止语音合成
     */
    @UniJSMethod(uiThread = false)
    public void stop(UniJSCallback callback) {
        Log.d(TAG, "stop called");
        try {
            // Same teardown speak does before a new session: stop the synthesizer, then queue an
            // END with arg1 0 so the track stops at once.
            if (mPersonateTTS != null) {
                mPersonateTTS.stop();
                mPersonateTTS = null;
            }
            if (mAudioHandler != null) {
                mAudioHandler.sendEmptyMessage(STATUS_END);
            }
            
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("code", 0);
                result.put("message", "停止成功");
                callback.invoke(result);
            }
        } catch (Exception e) {
            Log.e(TAG, "stop error: " + e.getMessage());
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", -1);
                result.put("message", e.getMessage());
                callback.invoke(result);
            }
        }
    }

    /**
     * 释放资源
     */
    @UniJSMethod(uiThread = false)
    public void release(UniJSCallback callback) {
        Log.d(TAG, "release called");
        try {
            if (mPersonateTTS != null) {
                mPersonateTTS.stop();
                mPersonateTTS = null;
            }
            
            if (mAudioHandler != null) {
                // Queued audio is dropped and an END releases the track on the audio thread,
                // then the loop ends. Nulling the handler makes every later send skip.
                mAudioHandler.removeCallbacksAndMessages(null);
                mAudioHandler.sendEmptyMessage(STATUS_END);
                mAudioHandler.getLooper().quitSafely();
                mAudioHandler = null;
                // Blocks the caller until the audio thread has run its END and left loop(); a
                // later init then sees the dead thread and starts a new one.
                mAudioPlayThread.join();
            } else {
                // With no handler there is no audio thread to ask, so the track is stopped on the
                // calling thread.
                stopAudioTrack();
            }
            
            if (isSDKInitialized) {
                // Shuts the SDK down only if init had succeeded, and clears the shared flag so
                // speak refuses until init runs again.
                SparkChain.getInst().unInit();
                isSDKInitialized = false;
            }
            
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("code", 0);
                result.put("message", "释放成功");
                callback.invoke(result);
            }
        } catch (Exception e) {
            Log.e(TAG, "release error: " + e.getMessage());
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("code", -1);
                result.put("message", e.getMessage());
                callback.invoke(result);
            }
        }
    }

    /**
     * 获取插件版本号
     */
    @UniJSMethod(uiThread = false)
    public String getVersion() {
        // Returned synchronously to JavaScript, since this method takes no callback.
        return "1.0.0";
    }

    /**
     * Teardown with no JavaScript callback: stop synthesis, quit the audio looper, release the
     * track and shut down the SDK, logging any exception.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        try {
            if (mPersonateTTS != null) {
                mPersonateTTS.stop();
                mPersonateTTS = null;
            }
            if (mAudioHandler != null) {
                // quitSafely lets messages already due run, then ends loop(); unlike release, no
                // END is queued and the thread is not joined.
                mAudioHandler.getLooper().quitSafely();
                mAudioHandler = null;
            }
            // The track is then stopped and released from the calling thread.
            stopAudioTrack();
            if (isSDKInitialized) {
                SparkChain.getInst().unInit();
                isSDKInitialized = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy error: " + e.getMessage());
        }
    }
}
