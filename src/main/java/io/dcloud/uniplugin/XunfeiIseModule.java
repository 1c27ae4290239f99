/*
 * Bridges the iFlytek SpeechEvaluator pronunciation scorer into UniApp JavaScript. init must
 * succeed first: it registers the app ID, creates the single engine held in mIse and sets default
 * parameters. startEvaluating (text read into the microphone) or startEvaluatingWithAudio (audio
 * pushed through writeAudio) stores the JS callback and starts the engine with the shared
 * listener. The listener appends begin, end, volume, result and error events to mEventList and
 * sends the whole batch once, on the final result or on an error, then drops the callback.
 * stopEvaluating sends a keep-alive "stopped" notice and schedules the callback to be dropped
 * after RESULT_WAIT_TIMEOUT unless a final result arrives first; result XML is reduced by regular
 * expressions to scores, sentences and words.
 */
package io.dcloud.uniplugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 讯飞语音评测（ISE）UniApp插件
 * 
 * 架构说明：
 * - 评测过程中的事件累积到 EventList，评测结束或出错时一次性回调
 * - 该回调包含 events 列表、latestType 和 eventCount
 * - stopEvaluating 后延迟 5 秒清空回调，等待最终结果回调
 */
public class XunfeiIseModule extends UniModule {
    
    private static final String TAG = "XunfeiIse";
    /**
     * Used only as the postDelayed delay in stopEvaluating, in milliseconds; a final result
     * arriving sooner cancels that delayed task.
     */
    private static final long RESULT_WAIT_TIMEOUT = 5000; // 5秒超时
    
    /**
     * Null until init succeeds and again after destroy; every public method except getVersion
     * checks it first and either returns or reports NOT_INIT.
     */
    private SpeechEvaluator mIse;
    /**
     * Callback for the running evaluation, set by both start methods and cleared on a start
     * failure, the final result, an error, the delayed stop task or destroy; both notify helpers
     * deliver nothing while it is null.
     */
    private UniJSCallback mCallback;
    private boolean mIsStopping = false;
    // 流式评测把音频来源设成了 -1（JS 自己用 setParameter 设的不算）
    private boolean mAudioPushed = false;
    /**
     * Bound to the main looper, so the delayed clear runs on the main thread;
     * removeCallbacksAndMessages(null) on each start and on the final result cancels a pending
     * clear so an old stop cannot null the callback of a newer run.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    
    // 事件列表：累积本次评测的所有事件
    private List<Map<String, Object>> mEventList = new ArrayList<>();
    
    /**
     * 初始化讯飞语音评测引擎
     */
    @UniJSMethod(uiThread = true)
    public void init(String optionsJson, UniJSCallback callback) {
        // An exception from getContext is only logged, so it ends in the same CONTEXT_NULL reply
        // as a null context.
        Context context = null;
        try {
            context = mUniSDKInstance.getContext();
        } catch (Exception e) {
            Log.e(TAG, "获取Context失败: " + e.getMessage());
        }
        
        if (context == null) {
            invokeCallback(callback, false, "CONTEXT_NULL", "无法获取Context");
            return;
        }
        
        // Malformed JSON is only logged, leaving appId empty, so bad input is reported as
        // APPID_EMPTY rather than INIT_ERROR.
        String appId = "";
        try {
            if (optionsJson != null && !optionsJson.isEmpty()) {
                JSONObject options = new JSONObject(optionsJson);
                appId = options.optString("appId", "");
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON解析失败: " + e.getMessage());
        }
        
        if (appId == null || appId.isEmpty()) {
            invokeCallback(callback, false, "APPID_EMPTY", "AppID不能为空");
            return;
        }
        
        try {
            // The SDK is configured with an "appid=..." parameter string before the evaluator
            // instance is created.
            SpeechUtility.createUtility(context, "appid=" + appId);
            
            // The second argument is the init listener, passed as null; a null instance is
            // reported as CREATE_FAILED and leaves mIse null.
            mIse = SpeechEvaluator.createEvaluator(context, null);
            if (mIse == null) {
                invokeCallback(callback, false, "CREATE_FAILED", "创建评测实例失败");
                return;
            }
            
            // Defaults for every later run; ent is overwritten by startEvaluating and setLanguage,
            // while the others persist until JS changes them through setParameter.
            mIse.setParameter("subject", "ise");
            mIse.setParameter("ent", "cn_vip");
            mIse.setParameter("category", "read_sentence");
            mIse.setParameter("plev", "0");
            mIse.setParameter("rst", "entirety");
            mIse.setParameter("ise_unite", "1");
            mIse.setParameter("sample_rate", "16000");
            mIse.setParameter("vad_bos", "5000");
            mIse.setParameter("vad_eos", "1000");
            mIse.setParameter("vad_enable", "1");
            
            Log.d(TAG, "初始化成功");
            invokeCallback(callback, true, "", "初始化成功");
        } catch (Exception e) {
            Log.e(TAG, "初始化失败: " + e.getMessage());
            // The exception message becomes the data field of the failure reply.
            invokeCallback(callback, false, "INIT_ERROR", e.getMessage());
        }
    }
    
    /**
     * 开始文本评测
     */
    @UniJSMethod(uiThread = true)
    public void startEvaluating(String optionsJson, UniJSCallback callback) {
        if (mIse == null) {
            invokeCallback(callback, false, "NOT_INIT", "请先调用init方法");
            return;
        }
        
        // With no "language" key, or a body that is not JSON, Chinese is used.
        String text = "";
        String language = "cn";
        
        try {
            if (optionsJson != null && !optionsJson.isEmpty()) {
                JSONObject options = new JSONObject(optionsJson);
                text = options.optString("text", "");
                
                language = options.optString("language", "cn");
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON解析失败: " + e.getMessage());
            // 不是 JSON 时，把传入内容本身当作评测文本
            text = optionsJson;
        }
        
        // Example: a plain string such as hello is not JSON, so it becomes the text; null, "" or
        // {"language":"en"} with no "text" key all end as TEXT_EMPTY.
        if (text == null || text.isEmpty()) {
            invokeCallback(callback, false, "TEXT_EMPTY", "评测文本不能为空");
            return;
        }
        
        try {
            // Cancels any clear still pending from an earlier stop and empties the event list, so
            // the batch sent later holds only this run's events.
            mMainHandler.removeCallbacksAndMessages(null);
            mIsStopping = false;
            mEventList.clear();
            // 流式评测改过的音频来源恢复为默认（麦克风）
            if (mAudioPushed) {
                // Passing null restores the engine's default source, but only after a streaming
                // run set "-1"; a source JS set through setParameter has already cleared the flag
                // and is left in place.
                mIse.setParameter("audio_source", null);
                mAudioPushed = false;
            }
            
            // Only "en", in any case, selects en_vip; anything else, e.g. "fr", falls back to
            // cn_vip, and this overrides any earlier setLanguage call.
            String ent = "cn_vip";
            if ("en".equalsIgnoreCase(language)) {
                ent = "en_vip";
            }
            mIse.setParameter("ent", ent);
            Log.d(TAG, "设置语言: " + language + " (ent=" + ent + ")");
            
            // Stored before the engine starts so listener events raised for this run find it.
            mCallback = callback;
            // The second argument, extra parameters, is null; a nonzero return is reported through
            // the callback and mCallback is cleared so no event batch follows.
            int ret = mIse.startEvaluating(text, null, mEvaluatorListener);
            
            if (ret != 0) {
                Log.e(TAG, "评测失败，错误码：" + ret);
                invokeCallback(callback, false, "EVAL_ERROR", "错误码：" + ret);
                mCallback = null;
            } else {
                Log.d(TAG, "评测已开始，文本：" + text);
            }
        } catch (Exception e) {
            Log.e(TAG, "评测异常: " + e.getMessage());
            invokeCallback(callback, false, "EXCEPTION", e.getMessage());
            mCallback = null;
        }
    }
    
    /**
     * 流式评测
     */
    @UniJSMethod(uiThread = true)
    public void startEvaluatingWithAudio(String params, UniJSCallback callback) {
        if (mIse == null) {
            invokeCallback(callback, false, "NOT_INIT", "请先调用init方法");
            return;
        }
        
        try {
            mMainHandler.removeCallbacksAndMessages(null);
            mIsStopping = false;
            mEventList.clear();
            // Switches the engine to audio pushed through writeAudio; mAudioPushed records this so
            // the next text run can undo it.
            mIse.setParameter("audio_source", "-1");
            mAudioPushed = true;
            
            mCallback = callback;
            // The cast makes the null text resolve to the String-typed overload; the JS params
            // string is passed through unchanged as the extra parameter string, and ent is not
            // touched here, so setLanguage governs streaming runs.
            int ret = mIse.startEvaluating((String) null, params, mEvaluatorListener);
            
            if (ret != 0) {
                invokeCallback(callback, false, "EVAL_ERROR", "错误码：" + ret);
                mCallback = null;
                return;
            }
            Log.d(TAG, "流式评测已开始");
        } catch (Exception e) {
            invokeCallback(callback, false, "EXCEPTION", e.getMessage());
            mCallback = null;
        }
    }
    
    /**
     * 写入音频数据（流式评测）
     */
    @UniJSMethod(uiThread = false)
    public void writeAudio(byte[] buffer, int offset, int length) {
        if (mIse == null) {
            Log.e(TAG, "评测实例未初始化");
            return;
        }
        
        if (buffer != null && length > 0) {
            try {
                mIse.writeAudio(buffer, offset, length);
                Log.d(TAG, "写入音频数据: " + length + " bytes");
            } catch (Exception e) {
                Log.e(TAG, "写入音频失败: " + e.getMessage());
            }
        }
    }
    
    /**
     * 停止评测
     */
    @UniJSMethod(uiThread = true)
    public void stopEvaluating() {
        if (mIse == null) {
            return;
        }
        
        try {
            Log.d(TAG, "停止评测...");
            mIsStopping = true;
            // Ends audio input; the engine can still deliver the final result afterwards, which is
            // why the callback is kept alive below.
            mIse.stopEvaluating();
            
            // 通知 JS 已停止
            if (mCallback != null) {
                // Sent with invokeAndKeepAlive, so the same callback can still receive the final
                // event batch afterwards.
                notifyJS("stopped", false, "评测已停止");
            }
            
            // 延迟清空回调，等待最终结果回调
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback = null;
                    mIsStopping = false;
                    Log.d(TAG, "回调已清空");
                }
            }, RESULT_WAIT_TIMEOUT);
            
            Log.d(TAG, "评测已停止");
        } catch (Exception e) {
            // When stopping throws, the callback is dropped at once with no delay.
            Log.e(TAG, "停止评测失败: " + e.getMessage());
            mCallback = null;
            mIsStopping = false;
        }
    }
    
    /**
     * Releases the engine; later calls report NOT_INIT until init runs again. If destroy throws,
     * mIse and the callback stay as they were.
     */
    @UniJSMethod(uiThread = true)
    public void destroy() {
        if (mIse != null) {
            try {
                mIse.destroy();
                mIse = null;
                mCallback = null;
                mIsStopping = false;
                Log.d(TAG, "评测实例已销毁");
            } catch (Exception e) {
                Log.e(TAG, "销毁实例失败: " + e.getMessage());
            }
        }
    }
    
    /**
     * Expects {"key":...,"value":...}, e.g. {"key":"vad_eos","value":"2000"}; a missing value
     * becomes "", and an empty key or empty body still replies with success without changing
     * anything.
     */
    @UniJSMethod(uiThread = true)
    public void setParameter(String paramJson, UniJSCallback callback) {
        if (mIse == null) {
            invokeCallback(callback, false, "NOT_INIT", "请先调用init方法");
            return;
        }
        
        try {
            if (paramJson != null && !paramJson.isEmpty()) {
                JSONObject params = new JSONObject(paramJson);
                String key = params.optString("key", "");
                String value = params.optString("value", "");
                
                if (!key.isEmpty()) {
                    mIse.setParameter(key, value);
                    // The flag is cleared only when the key is audio_source, e.g. true & !true
                    // gives false, so a source JS chose is not reset by the next text run; any
                    // other key leaves it unchanged.
                    mAudioPushed &= !"audio_source".equals(key);
                    Log.d(TAG, "设置参数: " + key + " = " + value);
                }
            }
            invokeCallback(callback, true, "", "设置成功");
        } catch (Exception e) {
            Log.e(TAG, "设置参数失败: " + e.getMessage());
            invokeCallback(callback, false, "PARAM_ERROR", e.getMessage());
        }
    }
    
    /**
     * 设置评测语言
     */
    @UniJSMethod(uiThread = true)
    public void setLanguage(String optionsJson, UniJSCallback callback) {
        if (mIse == null) {
            invokeCallback(callback, false, "NOT_INIT", "请先调用init方法");
            return;
        }
        
        // Malformed JSON falls back to Chinese and still replies with success; startEvaluating
        // resets ent from its own language option, so this choice lasts only until the next text
        // run.
        String language = "cn";
        try {
            if (optionsJson != null && !optionsJson.isEmpty()) {
                JSONObject options = new JSONObject(optionsJson);
                language = options.optString("language", "cn");
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON解析失败: " + e.getMessage());
        }
        
        String ent;
        if ("en".equalsIgnoreCase(language)) {
            ent = "en_vip";
        } else {
            ent = "cn_vip";
        }
        
        mIse.setParameter("ent", ent);
        Log.d(TAG, "设置语言: " + language + " (ent=" + ent + ")");
        invokeCallback(callback, true, "", "设置成功");
    }
    
    /**
     * Returned synchronously to JS and runs off the UI thread.
     */
    @UniJSMethod(uiThread = false)
    public String getVersion() {
        return "1.0.1";
    }
    
    /**
     * 发送所有累积的事件到 JS
     */
    private void notifyJSAllEvents() {
        // With no callback, the collected events remain in mEventList until the next
        // evaluation clears them.
        if (mCallback == null) {
            Log.d(TAG, "notifyJSAllEvents: mCallback为null，跳过");
            return;
        }
        
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("events", mEventList);
            // Both callers add an event just before calling, so in practice latestType is set;
            // e.g. begin, volume, volume, end, result gives latestType "result" and eventCount 5.
            data.put("latestType", mEventList.isEmpty() ? null : mEventList.get(mEventList.size() - 1).get("type"));
            data.put("eventCount", mEventList.size());
            
            // 发送结果给 JS
            mCallback.invoke(data);
            Log.d(TAG, "已发送所有事件，数量=" + mEventList.size());
        } catch (Exception e) {
            Log.e(TAG, "notifyJSAllEvents失败: " + e.getMessage());
        }
    }
    

    /**
     * Replies to method calls with {success, errorCode, data}, errorCode being "" on success;
     * start failures use this shape on the same callback that later carries event batches, so JS
     * can tell them apart by their keys.
     */
    private void invokeCallback(UniJSCallback callback, boolean success, String errorCode, Object data) {
        if (callback == null) {
            return;
        }
        try {
            Map<String, Object> result = new HashMap<>();
            result.put("success", success);
            result.put("errorCode", errorCode);
            result.put("data", data);
            callback.invoke(result);
        } catch (Exception e) {
            Log.e(TAG, "回调失败: " + e.getMessage());
        }
    }
    
    /**
     * 直接通知 JS 单个事件（用于停止评测通知）
     */
    private void notifyJS(String type, boolean isLast, Object data) {
        // Single event in the {type, isLast, data} shape, kept alive so the callback survives for
        // the batch that follows.
        if (mCallback == null) {
            Log.d(TAG, "notifyJS: mCallback为null，跳过通知 type=" + type);
            return;
        }
        try {
            Map<String, Object> result = new HashMap<>();
            result.put("type", type);
            result.put("isLast", isLast);
            result.put("data", data);
            mCallback.invokeAndKeepAlive(result);
        } catch (Exception e) {
            Log.e(TAG, "notifyJS失败: " + e.getMessage());
        }
    }
    
    /**
     * Shared by both start modes; only a final result or an error sends the batch, every other
     * callback merely appends to mEventList.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // A null result adds no event, even when it is the final one, so no batch is sent for
            // it.
            if (result != null) {
                String xml = result.getResultString();
                Map<String, Object> data = parseEvaluateResult(xml);
                Log.d(TAG, "评测结果(isLast=" + isLast + "): " + data);
                
                // 添加到事件列表
                Map<String, Object> eventItem = new HashMap<>();
                eventItem.put("type", "result");
                eventItem.put("isLast", isLast);
                eventItem.put("data", data);
                mEventList.add(eventItem);
                
                // 发送所有累积的事件（包括之前的volume等事件）
                if (isLast) {
                    Log.d(TAG, "评测完成，isLast=true");
                    notifyJSAllEvents();
                    // 取消延迟清空任务并清空回调
                    mMainHandler.removeCallbacksAndMessages(null);
                    mCallback = null;
                    mIsStopping = false;
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "开始说话");
            
            // 添加到事件列表
            Map<String, Object> eventItem = new HashMap<>();
            eventItem.put("type", "begin");
            eventItem.put("isLast", false);
            eventItem.put("data", null);
            mEventList.add(eventItem);
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "结束说话");
            
            // 添加到事件列表
            Map<String, Object> eventItem = new HashMap<>();
            eventItem.put("type", "end");
            eventItem.put("isLast", false);
            eventItem.put("data", null);
            mEventList.add(eventItem);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // 添加到事件列表
            Map<String, Object> eventItem = new HashMap<>();
            // One event per volume change, so the list grows with recording length; only the
            // integer level is kept, not the audio bytes.
            eventItem.put("type", "volume");
            eventItem.put("isLast", false);
            eventItem.put("data", volume);
            mEventList.add(eventItem);
        }

        @Override
        public void onError(SpeechError error) {
            // A null error still yields an event, with a fixed message here and code -1 in the log
            // only.
            String errorMsg = error != null ? error.getErrorDescription() : "未知错误";
            Log.e(TAG, "评测错误：" + errorMsg + " (code=" + (error != null ? error.getErrorCode() : -1) + ")");
            
            // 错误事件
            Map<String, Object> eventItem = new HashMap<>();
            eventItem.put("type", "error");
            // The error event carries isLast false even though it ends the batch; JS sees
            // latestType "error".
            eventItem.put("isLast", false);
            eventItem.put("data", errorMsg);
            mEventList.add(eventItem);
            
            // 错误时立即发送所有事件
            notifyJSAllEvents();
            mCallback = null;
            mIsStopping = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Engine events of this kind are only logged and never added to the list.
            Log.d(TAG, "事件：" + eventType);
        }
    };

    /**
     * Uses regular expressions rather than an XML parser; "raw" is always present, and each score
     * key appears only when its attribute is found.
     */
    private Map<String, Object> parseEvaluateResult(String xml) {
        Map<String, Object> result = new HashMap<>();
        
        if (xml == null || xml.isEmpty()) {
            result.put("raw", "");
            return result;
        }
        
        result.put("raw", xml);
        
        try {
            // Strips a leading XML declaration such as <?xml version="1.0"?> before matching tags.
            String content = xml.replaceFirst("<\\?xml[^>]+\\?>", "").trim();
            
            // 总体得分：取 read_chapter 元素的属性
            Pattern tsPattern = Pattern.compile("<read_chapter([^>]*)>");
            Matcher tsMatcher = tsPattern.matcher(content);
            if (tsMatcher.find()) {
                String attrs = tsMatcher.group(1);
                Matcher m = Pattern.compile("total_score=\"([^\"]+)\"").matcher(attrs);
                if (m.find()) result.put("totalScore", parseFloat(m.group(1)));
                m = Pattern.compile("accuracy_score=\"([^\"]+)\"").matcher(attrs);
                if (m.find()) result.put("accuracy", parseFloat(m.group(1)));
                m = Pattern.compile("fluency_score=\"([^\"]+)\"").matcher(attrs);
                if (m.find()) result.put("fluency", parseFloat(m.group(1)));
                m = Pattern.compile("integrity_score=\"([^\"]+)\"").matcher(attrs);
                if (m.find()) result.put("integrity", parseFloat(m.group(1)));
                m = Pattern.compile("content=\"([^\"]+)\"").matcher(attrs);
                if (m.find()) result.put("content", m.group(1));
            }
            
            // 句子信息
            java.util.List<Map<String, Object>> sentences = new java.util.ArrayList<>();
            // Every sentence tag adds one map, empty if none of its attributes match; a sentence's
            // total_score is stored under "score".
            Pattern sp = Pattern.compile("<sentence([^>]*)>");
            Matcher sm = sp.matcher(content);
            while (sm.find()) {
                String sa = sm.group(1);
                Map<String, Object> sd = new HashMap<>();
                Matcher a = Pattern.compile("content=\"([^\"]+)\"").matcher(sa);
                if (a.find()) sd.put("content", a.group(1));
                a = Pattern.compile("total_score=\"([^\"]+)\"").matcher(sa);
                if (a.find()) sd.put("score", parseFloat(a.group(1)));
                a = Pattern.compile("accuracy_score=\"([^\"]+)\"").matcher(sa);
                if (a.find()) sd.put("accuracy", parseFloat(a.group(1)));
                sentences.add(sd);
            }
            if (!sentences.isEmpty()) result.put("sentences", sentences);
            
            // 单词信息：跳过空内容和静音段 "sil"
            java.util.List<String> words = new java.util.ArrayList<>();
            Pattern wp = Pattern.compile("<word[^>]+\\s+content=\"([^\"]+)\"");
            Matcher wm = wp.matcher(content);
            while (wm.find()) {
                // Duplicates are kept in document order; e.g. contents sil, 你, 好, sil give [你, 好].
                String word = wm.group(1).trim();
                if (!word.isEmpty() && !word.equals("sil")) words.add(word);
            }
            if (!words.isEmpty()) result.put("words", words);
            
        } catch (Exception e) {
            // Keys found before the failure stay in the map next to "parseError", and "raw" is
            // still returned.
            Log.e(TAG, "解析评测结果失败: " + e.getMessage());
            result.put("parseError", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * An unparseable value such as "abc" becomes 0.0, which looks the same as a real zero score.
     */
    private float parseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0f;
        }
    }
}
