/*
 * Encrypts and decrypts text with triple-DES under one fixed key, in ECB mode with PKCS5 padding.
 * The ciphertext travels as Base64 text. Both methods derive the key the same way, so decode
 * reverses encode.
 */
package com.dralatec.happylearn.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class SecretUtil {

    private static final String  encoding="utf-8";
    private static final String  secretKey="YOUR_3DES_SECRET_KEY_PLACEHOLDER";
    private static final String  iv="01234567";
    /**
     * 加密函数
     * @param plainText 明文
     * @return
     * @throws Exception
     */
    public static String encode(String plainText) throws Exception{
        // DESedeKeySpec reads the first 24 bytes of the key string in the platform default
        // charset, and throws if there are fewer.
        DESedeKeySpec spec=new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("desede");
        SecretKey deskey=keyFactory.generateSecret(spec);
        Cipher cipher=Cipher.getInstance("desede/ecb/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deskey);
        // The plaintext is turned into UTF-8 bytes, and decode reads its output back as UTF-8, so
        // non-ASCII text round-trips.
        byte[] encryptData=cipher.doFinal(plainText.getBytes(encoding));
        // Flag 0 is Base64.DEFAULT, which adds line breaks. decode uses the same flag and accepts
        // them.
        return Base64.encodeToString(encryptData, 0);
    }


    /**
     * 解密函数
     * @param encryptText 密文
     * @return
     * @throws Exception
     */
    public static String decode(String encryptText) throws Exception{
        DESedeKeySpec spec=new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("desede");
        SecretKey deskey=keyFactory.generateSecret(spec);
        Cipher cipher=Cipher.getInstance("desede/ecb/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        // doFinal throws if the text was encrypted under a different key or was corrupted, because
        // the padding check fails.
        byte[] decryptData=cipher.doFinal(Base64.decode(encryptText,0));
        return new String(decryptData,encoding);
    }
}
