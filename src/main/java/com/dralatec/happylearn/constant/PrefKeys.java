/*
 * Holds string constants and no behavior: most are key names for stored session and profile
 * values, two are request-type tags, and the rest are verification-code type values.
 */
package com.dralatec.happylearn.constant;

/**
 * PreferenceHelper 的键和旧登录页用的请求类型。
 */
public class PrefKeys {

    /**
     * Each key string identifies one stored entry, so values must stay distinct; two constants
     * sharing a string would read and write the same entry.
     */
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String MOBILE = "mobile";
    public static final String MAIL = "mail";
    public static final String WECHAT = "wechat";
    public static final String NAME = "name";
    public static final String ALIAS = "alias";
    public static final String IMG = "img";
    public static final String GRADE = "grade";
    public static final String GRADE_NAME = "grade_name";
    public static final String SCORE = "score";
    public static final String SIGN = "sign";
    public static final String IS_MEMBER = "is_member";
    public static final String WRONG_COUNT = "wrong_count";
    public static final String VIP_STATUS = "vip_status";
    public static final String WX_ACCESS_TOKEN = "wx_access_token";
    public static final String WX_OPEN_ID = "wx_open_id";
    /**
     * These two are request-type values, not stored-field keys, even though they sit beside the
     * keys.
     */
    public static final String REQUEST_GET_CODE = "request_get_code";
    public static final String REQUEST_RESET_PWD = "request_reset_pwd";
    // 验证码类型
    public static final String CODE_TYPE_RETRIEVE = "retrieve";
    public static final String CODE_TYPE_VOICE = "voice";
}
