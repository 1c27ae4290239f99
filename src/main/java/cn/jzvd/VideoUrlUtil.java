/*
 * Rewrites URLs on one storage bucket host to a CDN host. For listed video extensions it appends a
 * signed query: a ten-digit seconds timestamp and a key made of the first 16 hex digits of an MD5
 * over a fixed prefix, the decoded file path and that timestamp. Other URLs are returned
 * unchanged, and empty input gives null. Results pass through instance fields, so concurrent calls
 * on one instance share that state.
 */
package cn.jzvd;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoUrlUtil {
    private String resultUrl;
    private String[] videoTypes = new String[]{".mp4", ".avi", ".swf", ".flv", ".rmvb", ".mpeg", ".ra", ".ram", ".mov",
            ".wmv"};
    private String replaceCdnUrl = null;
    private String key;
    private String time;
    private String fileName;
    private static final String TAG = "VideoUrlUtil";

    public String generateVideoUrl(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        }
        // These are reset on each call so an earlier signed result cannot carry over; time and
        // fileName are not reset but are read only when key is set.
        replaceCdnUrl = null;
        key = null;

        if (oldUrl.contains("ks3-cn-beijing.ksyun.com/videobucket")) {
            replaceCdnUrl = oldUrl.replace("ks3-cn-beijing.ksyun.com/videobucket", "media.cdn-host.example");

            for (String videoType : videoTypes) {
                if (oldUrl.endsWith(videoType)) {
                    // The first ten digits of the millisecond clock are Unix seconds for
                    // current-era times.
                    time = (System.currentTimeMillis() + "").substring(0, 10);
                    Log.i(TAG, "generateVideoUrl: 时间戳：" + time);

                    int index = replaceCdnUrl.indexOf("media.cdn-host.example");
                    // index + 22 skips the 22-character CDN host and the +1 skips the slash; the
                    // extension is cut off and percent-escapes are decoded, so host/a%20b.mp4
                    // gives "a b" (a '+' also becomes a space).
                    Log.i(TAG, "generateVideoUrl: index:" + index);


                    //多‘1’因为+“/”
                    fileName = URLDecoder.decode(replaceCdnUrl.substring(index + 22 + 1, replaceCdnUrl.length() - videoType.length()));
                    Log.i(TAG, "generateVideoUrl: 文件名：" + fileName);

                    String passWord = "SIGN_SALT" + fileName + time;
                    key = md5(passWord).substring(0, 16);
                    Log.i(TAG, "generateVideoUrl: 密文：" + key);
                }
            }
        }

        // Only a matching host with a listed extension gets the signed form; a matching host with
        // any other extension falls back to the original URL, not the host-replaced one.
        if (replaceCdnUrl != null && key != null) {
            resultUrl = replaceCdnUrl + "?t=" + time + "&k=" + key;
        } else {
            resultUrl = oldUrl;
        }

        Log.i(TAG, "generateVideoUrl: resultUrl===" + resultUrl);
        return resultUrl;
    }


    /**
     * Checked exceptions from the digest or the encoding are rethrown unchecked, and the result is
     * 32 lowercase hex characters.
     */
    private String md5(String msg) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(msg.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xff maps the signed byte to 0..255, so -1 becomes 255 ("ff"), and
            // values below 16 get a leading zero to keep two digits per byte.
            int hashInt = b & 0xff;
            if (hashInt < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(hashInt));
        }
        return hex.toString();
    }
}
