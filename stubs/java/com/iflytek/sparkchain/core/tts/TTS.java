// Stand-in for the iFlytek SparkChain SDK (com.iflytek.sparkchain): synthesis result and error types.
package com.iflytek.sparkchain.core.tts;

/**
 * Holds the synthesis chunks and errors handed to TTSCallbacks; their package-private constructors
 * let only this package create them.
 */
public class TTS {

    public static class TTSResult {

        private final byte[] data;
        private final int status;
        private final String sid;

        TTSResult(byte[] data, int status, String sid) {
            this.data = data;
            this.status = status;
            this.sid = sid;
        }

        public byte[] getData() {
            return data;
        }

        /** 0 首块，1 中间，2 末块 */
        public int getStatus() {
            return status;
        }

        public String getSid() {
            return sid;
        }
    }

    public static class TTSError {

        private final int code;
        private final String errMsg;
        private final String sid;

        TTSError(int code, String errMsg, String sid) {
            this.code = code;
            this.errMsg = errMsg;
            this.sid = sid;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getSid() {
            return sid;
        }
    }
}
