/*
 * Null-tolerant string helpers: emptiness checks, URL encoding, lenient number parsing that falls
 * back to 0, decimal formatting, fixed mappings for department codes and option labels, and
 * phone-number and Chinese-text checks. The parse methods chain: parseInt calls parseLong, which
 * falls back to parseDouble, so "3.7" reaches the double path and is truncated to 3.
 */
package com.dralatec.happylearn.utils;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 字符串的判断、转换与格式化
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace is not empty: " " gives false.
        return str == null || str.length() == 0;
    }

    /**
     * URL 编码（UTF-8），null 为空串
     */
    public static String URLEconer(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this fallback does not run in practice.
            return str;
        }
    }

    /**
     * 数值（数字或数字串）的整数部分，空或不是数字时为 0
     */
    public static int parseInt(Object value) {
        // Values outside the int range wrap under the cast.
        return (int) parseLong(value);
    }

    public static long parseLong(Object value) {
        try {
            // Parsing as a long first keeps full precision for large integers that a double would
            // round, such as 9007199254740993.
            return Long.parseLong(hasEmptyBV(value).trim());
        } catch (NumberFormatException e) {
            // Fallback for decimals: "3.7" → 3.7 → 3; a Double 2.9 also lands here, since its text
            // "2.9" fails Long.parseLong.
            return (long) parseDouble(value);
        }
    }

    public static double parseDouble(Object value) {
        // Number values skip the text conversion.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" → 1000.
            return Double.parseDouble(hasEmptyBV(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 整数值，空或不是数字时为 0
     */
    public static int hasEmptyZero(Object value) {
        return parseInt(value);
    }

    /**
     * 值的文本，null 为空串
     */
    public static String hasEmptyBV(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * 数值（数字或数字串）按 DecimalFormat 的 pattern 四舍五入
     */
    public static String formatPoint(Object value, String pattern) {
        double number = parseDouble(value);
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP turns 0.125 with "0.00" into "0.13", where the default HALF_EVEN would give
        // "0.12"; separators follow the default locale.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /**
     * 保留两位小数
     */
    public static String formatPoint(double value) {
        return formatPoint(value, "0.00");
    }

    /**
     * 学部代码的名称：1 初中部，2 高中部，3 留学部，4 小学部
     */
    public static String getGradeDeptString(Object gradeDept) {
        // Compares the text form, so both 2 and "2" match, while 2.0 becomes "2.0" and falls to
        // the default.
        switch (hasEmptyBV(gradeDept)) {
            case "1":
                return "初中部";
            case "2":
                return "高中部";
            case "3":
                return "留学部";
            case "4":
                return "小学部";
            default:
                return "";
        }
    }

    /**
     * 选项序号：type 2 为 1、2、3…，type 3 为 a、b、c…，其余为 A、B、C…
     */
    public static String getIndexKeyByType(int index, int type) {
        if (type == 2) {
            return String.valueOf(index + 1);
        }
        // Adds index to the letter's char code: index 0 → "A", 2 → "C", or "c" for type 3.
        return String.valueOf((char) ((type == 3 ? 'a' : 'A') + index));
    }

    /**
     * 超过 max 个字时截断并加 "..."
     */
    public static String getString(String str, int max) {
        if (str == null || str.length() <= max) {
            return str;
        }
        // The result can be max + 3 characters long; length counts UTF-16 units.
        return str.substring(0, max) + "...";
    }

    /**
     * 手机号中间四位显示为 *
     */
    public static String hideMobileNO(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        // Keeps the first 3 characters and everything from index 7: "12345678901" → "123****8901".
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits starting with 1; matches needs the whole string to match.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 是否含有汉字
     */
    public static boolean isChinese(String str) {
        // (?s) lets . cross line breaks, so a Chinese character on any line counts; the range is
        // the common CJK unified ideographs block.
        return str != null && str.matches("(?s).*[\\u4e00-\\u9fa5].*");
    }

    /**
     * 直辖市（省级名即城市）
     */
    public static boolean isCity(String province) {
        return province != null && (province.startsWith("北京") || province.startsWith("上海")
                || province.startsWith("天津") || province.startsWith("重庆"));
    }

    /**
     * 去掉省级名末尾的 "省"、"市"
     */
    public static String replaceCity(String name) {
        if (name == null) {
            return "";
        }
        // Removes at most one suffix: "北京市" → "北京".
        return name.endsWith("省") || name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
