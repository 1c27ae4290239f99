/*
 * Exposes android.util.Base64 through shared getEncoder()/getDecoder() objects so callers can use
 * the java.util.Base64 call shape.
 */
package com.dralatec.happylearn.utils;

import android.util.Base64;

/**
 * java.util.Base64 式的编解码入口（API 26 以下也可用），不换行
 */
public class Base64Java {

    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static class Encoder {
        public String encodeToString(byte[] src) {
            // NO_WRAP leaves out line breaks, so the whole output stays on one line.
            return Base64.encodeToString(src, Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        public byte[] decode(String src) {
            // DEFAULT decoding accepts input with or without line breaks; invalid Base64 throws
            // IllegalArgumentException.
            return Base64.decode(src, Base64.DEFAULT);
        }
    }
}
