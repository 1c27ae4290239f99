// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the evaluation listener the app implements.
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {

    void onResult(EvaluatorResult result, boolean isLast);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
