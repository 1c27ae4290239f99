/*
 * Collects app-wide string keys, type codes, user-facing texts and a grade table, plus a few
 * mutable static values that any class can read or overwrite. TOKEN names both a stored value and
 * the entry in the static header map, which is empty when the class loads. TEMP is computed once
 * at class initialization by appending "/happylearn/temp/" to the external storage root, so a
 * later change of that root is not picked up. gradeList maps a grade number to its name by index,
 * so 7 gives "初一" and 13 gives "大学"; it has 14 entries, so a number outside 0 to 13 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.dralatec.happylearn.constant;

import android.os.Environment;

import com.dralatec.happylearn.model.bean.WxNumberEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量：缓存(ACache)的键、账号类型、统计目标类型、支付方式，以及运行中共用的几个值。
 */
public class Constants {

    // 登录后的 token：缓存键，也是请求头 header 里 token 的名字
    public static final String TOKEN = "token";
    // 请求头，登录后放入 token
    public static Map<String, String> header = new HashMap<>();

    // 账号类型（也作缓存键）
    public static final String MOBILE = "mobile";
    /**
     * Each account-type value differs from the others, so an equals check against one of them
     * picks out exactly one type.
     */
    public static final String MAIL = "mail";
    public static final String MESS = "mess";

    // 验证码类型
    public static final String REGISTER = "register";
    /**
     * Together with REGISTER, one of two verification-code types; callers use these exact strings,
     * so changing a value changes it everywhere it is used.
     */
    public static final String BIND = "bind";
    // 注册页的下一步
    public static final String GETVERCODE = "getvercode";
    /**
     * The second next-step value beside GETVERCODE; the two strings differ, so a single string can
     * tell which step the register page takes.
     */
    public static final String GOREGISTER = "goregister";

    // 缓存键
    public static final String UID = "uid";
    /**
     * Each key here equals its constant's name in lowercase, so ACCESS_TOKEN is "access_token";
     * renaming a value turns it into a different key.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String OPEN_ID = "open_id";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String NAME = "name";
    public static final String NICKNAME = "nickname";
    public static final String HEAD_IMG = "head_img";
    public static final String GRADE = "grade";
    public static final String GRADE_NUM = "grade_num";
    public static final String GRADEDEPT = "gradedept";
    public static final String SCORE = "score";
    public static final String SIGN = "sign";
    public static final String IS_SIGN = "is_sign";
    public static final String IS_MEMBER = "is_member";
    public static final String WRONG_COUNT = "wrong_count";
    public static final String PERIOD = "period";
    public static final String USER_TYPE = "user_type";
    public static final String CLASS_ID = "class_id";
    public static final String CLERK_ID = "clerk_id";
    public static final String COURSE_COUNT = "course_count";
    public static final String FAVORITE_COUNT = "favorite_count";
    public static final String VOUCHER_COUNT = "voucher_count";
    public static final String INVITATION_CODE = "invitation_code";
    public static final String INVITATION_CODE_USED = "invitation_code_used";
    public static final String ISGOODSCHECK = "isgoodscheck";
    public static final String ISVISIT = "isvisit";
    public static final String ISVOUCHERCHECK = "isvouchercheck";
    public static final String MEMBER_TIPS_STATUS = "member_tips_status";
    public static final String NEWSCOUNT = "newscount";
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String APPCOVERURL = "appcoverurl";
    public static final String SUBJECTNAME = "subjectname";
    public static final String SUBJECTPRICE = "subjectprice";
    /**
     * CACHED_COURSE_SIZE and CACHE_COURSE_TOTAL_SIZE differ only slightly in spelling, so keep the
     * exact strings when reading them.
     */
    public static final String CACHED_COURSE_SIZE = "cached_course_size";
    public static final String CACHE_COURSE_TOTAL_SIZE = "cache_course_total_size";
    public static final String REMIND_PERIOD = "remind_period";
    public static final String ISCARD_PACK_START = "iscard_pack_start";
    public static final String ISFIRSTANZHUANG = "isfirstanzhuang";
    public static final String IS_ZT_SHOW = "is_zt_show";
    public static final String IS_REG_JIGUANG = "is_reg_jiguang";

    // 页面统计的目标类型
    public static final String TARGET_ACTIVATE_CARD = "target_activate_card";
    /**
     * Each target value is its constant's name in lowercase, so TARGET_VIP is "target_vip"; the
     * SUB_ values follow the same rule with a sub_ prefix.
     */
    public static final String TARGET_ACTIVITY_HOME = "target_activity_home";
    public static final String TARGET_BANNER = "target_banner";
    public static final String TARGET_EXCHANGE_DETAILS = "target_exchange_details";
    public static final String TARGET_EXCHANGE_MAIN = "target_exchange_main";
    public static final String TARGET_GO_APPLY = "target_go_apply";
    public static final String TARGET_INFORMATION_DETAILS = "target_information_details";
    public static final String TARGET_INPUT_GRADE = "target_input_grade";
    public static final String TARGET_PER_CENTER = "target_per_center";
    public static final String TARGET_SEARCH = "target_search";
    public static final String TARGET_SIGN = "target_sign";
    public static final String TARGET_SUBJECT = "target_subject";
    public static final String TARGET_SUBMIT_APPLY = "target_submit_apply";
    public static final String TARGET_TASK = "target_task";
    public static final String TARGET_TEST_END = "target_test_end";
    public static final String TARGET_TEST_QUESTION = "target_test_question";
    public static final String TARGET_TEST_RECORD = "target_test_record";
    public static final String TARGET_TEST_RECORD_UPLOAD = "target_test_record_upload";
    public static final String TARGET_TEST_VOTE = "target_test_vote";
    public static final String TARGET_VIP = "target_vip";
    public static final String SUB_TARGET_ACTIVATE_CARD = "sub_target_activate_card";
    public static final String SUB_TARGET_CACHE = "sub_target_cache";
    public static final String SUB_TARGET_OPEN_VIP = "sub_target_open_vip";
    public static final String SUB_TARGET_SIGN = "sub_target_sign";
    public static final String SUB_TARGET_SUBJECT_DETAIL = "sub_target_subject_detail";
    public static final String SUB_TARGET_TASK_COLLECT = "sub_target_task_collect";
    public static final String SUB_TARGET_TASK_DETAIL = "sub_target_task_detail";
    public static final String SUB_TARGET_USER_DETAIL = "sub_target_user_detail";

    // 支付方式、支付成功结果
    public static final int ALI_PAY = 1;
    /**
     * ALI_PAY and WX_PAY are payment-method codes 1 and 2; PAY_SUCCESS is also 1, so a method code
     * and a result code can only be told apart by context, not by value.
     */
    public static final int WX_PAY = 2;
    public static final int PAY_SUCCESS = 1;

    // 网络错误
    public static final String NO_INTERNET_EXCEPTION = "java.net.UnknownHostException";
    /**
     * This text pairs with NO_INTERNET_EXCEPTION, whose value is the fully qualified name of the
     * exception Java throws when a host name cannot be resolved; that lets it be matched against
     * an exception's class name.
     */
    public static final String NO_INTERNET_EXCEPTION_STR = "网络连接失败，请检查网络";
    // 登录失效
    public static final String NO_OUT = "登录已失效，请重新登录";

    // 一键登录返回的手机号用它解密（PKCS8，Base64）
    public static final String JIGUANG_RSA_PRI = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgHJDpQOAXUENso75LsU4CSLLxfjA4OLK86IZFDoNgR9TR+dqHemhrQXCuj15sXVR90r8jKd0JgPmH1gLGvsEMCVxL5DAJSAObxGPUsnoAD/Nc2HzX/Uf7Oa7RYal3cZ6RXKiPpULWkEIelWKLkQvYFrLqAua5p5E8H7Y/hAYFvNeI2yH7H7MdDCJZYPoFURZkNqV45Xln8Gq6qv/m2Xv3hJFrI399+J62rwkNgwYQY61UcUXOaJX/J2PgUpBnSBNsf2szqyxNPZ8id9GP8iZws4HB/2Ydzgdp+FDk/CyhKWp7rerTPOaGhvRFusxigERB+Is4xmdaWs1SkdKXbgnSgxRxEEuZrq+iJnY1UeHHISVKukWK3oHm6Vhmv85d0VkhYhmdU61D+fIzIy1AdZPHO7FPSDYaLMVUnWGYtAmF0rwvtY4wcxW2Xmayoe3UP71ruGIZAniLhvu3zK+BsEfW5V/16VZitB8aU/yUKczQ4bGD05b254qMbWYW3LEXO//IF1QweNvGRzWCWe9ytGD5q284oSYwSucci8O1lixXVzHBWHddW8KrcG5yK1iIePJY8d43wJTohcjE4PuVm5HCQ0Ane85brHPnGI5P4/DM5jKnQBns8CUzUrtO+Y7RsjTjO5fceTIVuKPry/E5TAvb4w1kSFc3rE/NGJIQBUXWVUFr+2UyP5YFYsanLJ4QYGLmWoAP7Idh+LRbVmsysBK9BlHX2ItMI6mw/p+wwHQGN32ooebx9BQ10gziJdTJItR+ZAnw+wCsesqfSWO7/heA+dUqESJ0LATUDZ";

    // 临时文件目录
    public static final String TEMP = Environment.getExternalStorageDirectory() + "/happylearn/temp/";

    // 年级，下标即年级号，0 为幼升小(14)
    public static final String[] gradeList = {"幼升小", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三", "大学"};

    // 运行中共用的值
    public static Map<String, String> SUBJECT_MAP = new HashMap<>();
    /**
     * Null until a value is assigned, so readers must check for null before using it.
     */
    public static WxNumberEntity wxNumberEntity;
    /**
     * These strings start empty rather than null, so they can be compared with equals or checked
     * with isEmpty before anything is set.
     */
    public static String SIGN_PARTY_TITLE = "";
    public static String DESC_DETAIL = "";
    public static String DESC_VIP = "";
    public static String copy_flag = "";
    public static String un_lock_video = "";
    public static String un_lock_video_id = "";
}
