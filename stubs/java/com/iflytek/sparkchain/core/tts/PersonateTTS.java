// Stand-in for the iFlytek SparkChain speech synthesis service (com.iflytek.sparkchain): makes 16 kHz 16-bit mono PCM on the device, one tone per character, its length following the text and speed.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.SparkChain;

import java.util.UUID;

/**
 * Makes a plain sine tone per character on a new thread, not speech; the voice name, sparkAssist
 * and oralLevel are ignored.
 */
public class PersonateTTS {

    /** SDK 未初始化 */
    private static final int ERROR_NOT_INIT = 18001;
    private static final int SAMPLE_RATE = 16000;

    private int speed = 50;
    private int pitch = 50;
    private int volume = 50;
    private TTSCallbacks callbacks;
    private volatile boolean stopped;

    public PersonateTTS(String vcn) {
    }

    public void speed(int speed) {
        this.speed = speed;
    }

    public void pitch(int pitch) {
        this.pitch = pitch;
    }

    public void volume(int volume) {
        this.volume = volume;
    }

    public void sparkAssist(boolean assist) {
    }

    public void oralLevel(String level) {
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** 在工作线程上合成：每个字一段音，语速 50 时每字 250ms，字间 50ms 静音；音高定频率，音量定振幅。 */
    public void aRun(final String text) {
        stopped = false;
        final TTSCallbacks cb = callbacks;
        final String sid = UUID.randomUUID().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!SparkChain.getInst().isInitialized()) {
                    cb.onError(new TTS.TTSError(ERROR_NOT_INIT, "SDK未初始化", sid), null);
                    return;
                }
                int toneSamples = SAMPLE_RATE / 4 * 100 / (speed + 50);
                int gapSamples = SAMPLE_RATE / 20;
                double freq = 150 + 3 * pitch;
                double amp = 32767 * Math.min(100, Math.max(0, volume)) / 100.0 * 0.8;
                int chars = text.codePointCount(0, text.length());
                for (int i = 0; i < chars && !stopped; i++) {
                    byte[] pcm = new byte[(toneSamples + gapSamples) * 2];
                    for (int s = 0; s < toneSamples; s++) {
                        short v = (short) (amp * Math.sin(2 * Math.PI * freq * s / SAMPLE_RATE));
                        pcm[2 * s] = (byte) v;
                        pcm[2 * s + 1] = (byte) (v >> 8);
                    }
                    int status = i == 0 ? 0 : i == chars - 1 ? 2 : 1;
                    cb.onResult(new TTS.TTSResult(pcm, status, sid), null);
                    if (chars == 1) {
                        cb.onResult(new TTS.TTSResult(new byte[0], 2, sid), null);
                    }
                }
            }
        }).start();
    }

    public void stop() {
        stopped = true;
    }
}
