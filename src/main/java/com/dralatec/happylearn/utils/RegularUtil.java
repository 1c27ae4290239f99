/*
 * Checks input for email addresses, mobile numbers, codes with a given prefix, and passwords.
 * Callers get one shared instance through getInstance, which creates it on first use. Each check
 * depends only on its argument.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {
    private static final String TAG = "RegularUtil";
    private static RegularUtil sInstance;

    public static RegularUtil getInstance(Context context) {
        if (sInstance == null) {
            // The double check locks on the context object passed in, so the lock only orders
            // callers that pass the same context.
            synchronized (context) {
                if (sInstance == null) {
                    sInstance = new RegularUtil();
                }
            }
        }

        return sInstance;
    }
    /**
     * 正则表达式验证Email地址
     */

    public  boolean isEmail1(String email) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 判断机构桌号, 以D开头(不区分大小写)
     */
    public boolean isBatch(String str) {
        // Lower-casing makes the check case-insensitive. Null or empty input gives false.
        return !TextUtils.isEmpty(str) && (str.toLowerCase()).startsWith("d");
    }

    /**
     * 判断机构测试座位, X开头(不区分大小写)
     */
    public boolean isMess(String str) {
        return !TextUtils.isEmpty(str) && (str.toLowerCase()).startsWith("x");
    }


    /**
     * 验证手机号
     */
    public boolean isMobile(String str) {
        // The number needs eleven digits: a 1, then 3 to 9, then nine more. So 13812345678 passes
        // and 12812345678 fails.
        return !TextUtils.isEmpty(str) && str.matches("[1][3456789]\\d{9}");  //手机号码验证规则
    }


    /**
     * 验证密码 6 到 16位, 至少包含一个A-Z,0-9,a-z中的字符
     * 不合法的密码: 汉字, 空格, 密码长度不符
     */
    public boolean isLegalPwd(String pwd) {

        // Lengths 6 through 16 pass this check. pwd must not be null.
        if (pwd.length() > 16 || pwd.length() < 6 || pwd.contains(" ")) {
            Log.i(TAG, "isLegalPwd: ===false===");
            return false;
        }

        if(hasChinese(pwd)){
            Log.i(TAG, "isLegalPwd: ==chinese===");
            return false;
        }

        // The loop scans from the end and returns at the first ASCII letter or digit, so one such
        // character is enough. "!!!!!a" passes and "!!!!!!" fails.
        for(int i=pwd.length();--i>=0;){
            int ch=pwd.charAt(i);
            if (Character.isDigit(pwd.charAt(i)) || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                Log.i(TAG, "isLegalPwd: ==1==");
                return true;
            }
        }
        Log.i(TAG, "isLegalPwd: ==2==");
        return false;
    }

    /**
     * @param str
     * @return 字符串是否含有中文
     */
    private boolean hasChinese(String str) {
        // The pattern can match an empty run, so find also stops on empty matches. Only a
        // non-empty run in U+4E00 to U+9FA5 counts.
        Pattern p = Pattern.compile("([\\u4E00-\\u9FA5]*+)");
        Matcher m = p.matcher(str);
        boolean find = false;
        while (m.find()) {
            if (!"".equals(m.group(1))) {
                find = true;
            }
        }
        return find;
    }

}
