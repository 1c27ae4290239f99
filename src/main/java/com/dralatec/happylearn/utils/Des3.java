/*
 * Wraps SecretUtil.encode: the result is trimmed, and any exception becomes an empty string
 * instead of being thrown.
 */
package com.dralatec.happylearn.utils;

/**
 * 3DES 签名：即 SecretUtil 的加密，去掉末尾换行以便放进 URL；失败时返回空串
 */
public class Des3 {

    public static String encode(String plainText) {
        try {
            return SecretUtil.encode(plainText).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
