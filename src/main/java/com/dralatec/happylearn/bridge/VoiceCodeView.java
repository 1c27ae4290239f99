/*
 * Callback for requesting a voice code: no data on success, an error code and a message on
 * failure.
 */
package com.dralatec.happylearn.bridge;

public interface VoiceCodeView {
    void getVoiceCodeSuccess();
    void getVoiceCodeFail(int errorCode,String errorMessage);
}
