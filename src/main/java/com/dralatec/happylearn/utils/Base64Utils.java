package com.dralatec.happylearn.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码工具，字节码默认采用 UTF-8
 * <p>
 * base64算法以三个字节为一组，这三个字节转换为二进制共有24位，再将这24位按顺序切分为四个六位长度的二进制串，此时每个串的最大值为111111(前面两位为0),转换为十进制为63，
 * base64（64进制）的索引表即从0~63的数字和大小写字母及+/组成，再取出对应于每个数字的索引值即为编码后的字符。
 */
public class Base64Utils {

    /**
     * 创建base64编码字符串
     *
     * @param content 需要编码的字符串
     * @return base64编码字符串
     */
    public static String encodeToString(String content) {

        // Returns "" instead of null on failure. UTF-8 is a standard Java charset, so this catch
        // is not reached in practice.
        String base64Content = "";
        try {
            //转换为UTF-8编码
            byte[] bytesUtf8 = content.getBytes("UTF-8");
            //进行base64编码，不换行
            base64Content = Base64.encodeToString(bytesUtf8, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64Content;
    }


    /**
     * 解码base64字符串
     *
     * @param base64Content base64编码字符串
     * @return 解码后的字符串
     */
    public static String decodeToString(String base64Content) {

        String content = "";
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, which is caught
        // so that "" is returned. The bytes are turned back into text with the platform default charset,
        // which is UTF-8 on Android.
        try {
            // 首先将string转换为utf-8的字节数组
            byte[] bytesDecode = base64Content.getBytes("UTF-8");
            //  进行base64解码，采用默认算法得到字节数组
            byte[] bytes = Base64.decode(bytesDecode, Base64.DEFAULT);
            // 根据字节数组构造string即为解码后的结果
            content = new String(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return content;
    }

}
