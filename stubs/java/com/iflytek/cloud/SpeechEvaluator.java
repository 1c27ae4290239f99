// Stand-in for the iFlytek speech evaluation service (com.iflytek.cloud): scores the 16-bit PCM written to it against the given text, here on the device.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scores on the device from loudness alone, unlike the cloud service: startEvaluating resets the
 * buffer, writeAudio stores PCM and posts begin and volume callbacks to the main thread, and
 * stopEvaluating scores at once, then posts the end and result, or error 10118 when no frame was
 * loud enough.
 */
public class SpeechEvaluator {

    /** 没有检测到说话 */
    private static final int ERROR_NO_SPEECH = 10118;
    /** 一帧 10ms 的均方根超过它就算有声音 */
    private static final double VOICE_RMS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private EvaluatorListener listener;
    private String text;
    private ByteArrayOutputStream audio;
    private boolean speechBegun;

    /** 第二个参数是初始化监听（InitListener），本替代品不需要。 */
    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        return SpeechUtility.getUtility() == null ? null : new SpeechEvaluator();
    }

    public synchronized void setParameter(String key, String value) {
        params.put(key, value);
    }

    /** params 形如 "key=value,key=value"，与 setParameter 的一样记下；text 为 null 时评测其中的 text。 */
    public synchronized int startEvaluating(String text, String params, EvaluatorListener listener) {
        for (String pair : params == null ? new String[0] : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                setParameter(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        this.text = text != null ? text : this.params.get("text");
        this.listener = listener;
        this.audio = new ByteArrayOutputStream();
        this.speechBegun = false;
        return 0;
    }

    public synchronized void writeAudio(byte[] buffer, int offset, int length) {
        if (audio == null) {
            return;
        }
        audio.write(buffer, offset, length);
        final EvaluatorListener l = listener;
        final double rms = rms(buffer, offset, length);
        final boolean begin = !speechBegun && rms > VOICE_RMS;
        speechBegun |= begin;
        final byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (begin) {
                    l.onBeginOfSpeech();
                }
                l.onVolumeChanged((int) Math.min(30, rms * 30 / 8000), data);
            }
        });
    }

    public synchronized void stopEvaluating() {
        if (audio == null) {
            return;
        }
        final EvaluatorListener l = listener;
        final boolean begun = speechBegun;
        final String xml = begun ? evaluate(audio.toByteArray()) : null;
        audio = null;
        listener = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!begun) {
                    l.onError(new SpeechError(ERROR_NO_SPEECH, "没有检测到语音"));
                    return;
                }
                l.onEndOfSpeech();
                l.onResult(new EvaluatorResult(xml), true);
            }
        });
    }

    public synchronized void destroy() {
        audio = null;
        listener = null;
    }

    /**
     * 按 10ms 分帧：integrity 是有声时长占朗读文本应有时长（中文每字 0.3s，英文每词 0.4s）的比例，
     * fluency 是从第一帧到最后一帧有声之间有声帧的比例，accuracy 是有声帧中音量清楚（不太轻也未削波）的比例。
     */
    private String evaluate(byte[] pcm) {
        String rate = params.get("sample_rate");
        int frameBytes = (rate == null ? 16000 : Integer.parseInt(rate)) / 100 * 2;
        int voiced = 0, clear = 0, first = -1, last = -1, frames = pcm.length / frameBytes;
        for (int f = 0; f < frames; f++) {
            double rms = rms(pcm, f * frameBytes, frameBytes);
            if (rms > VOICE_RMS) {
                voiced++;
                if (rms > 2 * VOICE_RMS && peak(pcm, f * frameBytes, frameBytes) < 32000) {
                    clear++;
                }
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        boolean english = String.valueOf(params.get("ent")).startsWith("en");
        List<String> words = words(text, english);
        double expected = words.size() * (english ? 40 : 30);
        double integrity = expected == 0 ? 100 : Math.min(1, voiced / expected) * 100;
        double fluency = voiced == 0 ? 0 : 100.0 * voiced / (last - first + 1);
        double accuracy = voiced == 0 ? 0 : 100.0 * clear / voiced;
        // Nothing is recognised, so a clearly voiced reading of the wrong words scores like the
        // right ones; loud, unclipped, unbroken audio as long as the text needs gives 0.6*100 +
        // 0.2*100 + 0.2*100 = 100.
        double total = 0.6 * accuracy + 0.2 * fluency + 0.2 * integrity;

        String content = text == null ? "" : escape(text);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"")
                .append(english ? "en" : "cn").append("\"><rec_paper><read_chapter content=\"").append(content)
                .append('"').append(scores(total, accuracy))
                .append(String.format(Locale.US, " fluency_score=\"%.2f\" integrity_score=\"%.2f\">", fluency, integrity))
                .append("<sentence content=\"").append(content).append('"').append(scores(total, accuracy)).append('>');
        for (int i = 0; i < words.size(); i++) {
            // beg_pos is the word's index in the text, not a position in the audio as in the
            // service's results.
            xml.append("<word beg_pos=\"").append(i).append("\" content=\"").append(escape(words.get(i))).append("\"/>");
        }
        return xml.append("</sentence></read_chapter></rec_paper></read_sentence></xml_result>").toString();
    }

    private static String scores(double total, double accuracy) {
        return String.format(Locale.US, " total_score=\"%.2f\" accuracy_score=\"%.2f\"", total, accuracy);
    }

    /** 中文按字，英文按空格分词，去掉标点 */
    private static List<String> words(String text, boolean english) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String w : english ? text.split("\\s+") : text.split("")) {
            w = w.replaceAll("[^\\p{L}\\p{N}']", "");
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static double rms(byte[] pcm, int offset, int length) {
        double sum = 0;
        int n = length / 2;
        for (int i = 0; i < n; i++) {
            double s = sample(pcm, offset + 2 * i);
            sum += s * s;
        }
        return n == 0 ? 0 : Math.sqrt(sum / n);
    }

    private static int peak(byte[] pcm, int offset, int length) {
        int max = 0;
        for (int i = 0; i < length / 2; i++) {
            max = Math.max(max, Math.abs(sample(pcm, offset + 2 * i)));
        }
        return max;
    }

    private static int sample(byte[] pcm, int i) {
        return (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
    }
}
