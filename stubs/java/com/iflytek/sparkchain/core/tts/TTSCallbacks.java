// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain): the synthesis callbacks the app implements.
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {

    void onResult(TTS.TTSResult result, Object usrContext);

    void onError(TTS.TTSError error, Object usrContext);
}
