/*
 * Maps each server request to a relative path and an HTTP method code, and builds absolute URLs
 * from them. Each constant's second argument is one of the METHOD_* codes declared below: 0 is
 * GET, 1 is POST, 2 is PUT and 3 is DELETE. getURL() and getSuffixURL() prefix the path with
 * DOMAIN. getURL(Map) also appends an encoded query string. getURL_TTF() uses DOMAIN_TTF as the
 * prefix instead. Callers read the method with getMethod(), so the same path can be reached with
 * different verbs through separate constants.
 */
package com.dralatec.happylearn.constant;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirotor.app.engine.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public enum HappyLearnApi {

    /**
     * Interface
     */
    /** 1. 登陆模块*/
    GET_VER_CODE("/a/code/send", 1),
    // 语音验证码
    VOICE_CODE("/a/code/voice", 1),
    // 邮箱验证码
    MAIL_VER_CODE("/a/mail/code/send", 1),
    // 验证手机号验证码是否正确
    VERIFY_VER_CODE("/a/verify/istrue", 0),
    // 该用户是否注册
    WHETHER_REGISTERED("/a/verify/openid", 0),
    // 用户注册
    REGISTERE("/a/register", 1),
    // 用户登录
    LOGIN("/a/login", 1),
    // 忘记密码
    PWD_FORGET("/a/password/forget", 2),
    // 资料设置
    MODIFY_USER_INFO("/a/u/user/detail", 2),
    /**
     * Shares its path with MODIFY_USER_INFO. Only the method code differs (GET here, PUT there),
     * so a caller picks the operation by choosing the constant, not by the URL.
     */
    GET_USER_INFO("/a/u/user/detail", 0),
    // 找乐助理信息
    GET_CLERK_INFO("/a/u/user/clerk", 0),
    //访问某页面统计
    PAGE_VISIT("/a/u/page/visit", 2),
    // 填加访问统计
    VIDEO_VISIT("/a/u/video/visit", 2),
    // 修改账号密码
    MODIFY_PWD("/a/u/pwd", 2),
    // 绑定手机号邮箱
    BIND("/a/u/bind/", 2),

    /** 2. 支付信息*/
    //会员选项----根据权限判断获取那种会员信息
    MEMBER_OPTION("/a/u/member/online", 0),
    //会员选项----根据权限判断获取那种会员信息（新）
    MEMBER_OPTION_NEW("/a/u/member/search", 0),
    //激活兑换码
    ACTIVATE("/a/u/android/coupon/active", 2),
    // 激活码(新)
    ACTIVATE_NEW("/do_use_coupon", 2),
    //签到
    SIGN("/a/u/user/sign", 2),
    // 调取用户个人信息
    WX_USER_INFO("/a/openid", 0),
    //获取签到记录
    SIGN_RECORD("/a/u/user/sign/list", 0),
    // 获取收藏记录
    COLLECT_RECORD("/a/u/task/collection/list", 0),
    //请求最新版本
    NEW_VERSION("/a/version", 0),

    // 增加help
    HELP_LIST_GET("/a/help/list", 0),
    // help详情
    HELP_DETAIL_GET("/a/help/", 0),

    // 创建订单
    CREATE_ORDER("/a/u/order", 1),
    // 微信app创建支付订单
    CREATE_WX_PAY_ORDER("/a/wx/app/pay/info/", 0),
    WX_PAY_QRCODE("/a/wx/pay/info/", 0),
    // 支付宝app创建支付订单（第一步）
    CREATE_ALI_PAY_PAY_ORDER("/a/u/order/alipay/key/", 0),
    // 支付宝app创建支付订单（第二步）
    CREATE_ALI_PAY_ORDER("/pay/aliPay", 0),
    //阿里二维码
    ALI_QRCODE("/a/order/alipay/precreate/", 0),
    //阿里二维码支付成功提示
    ALI_QRCODE_PAY_RESULT("/a/order/alipay/", 0),

    // 微信支付订单结果查询（app）
    WX_APP_PAY_RESULT("/a/wx/app/pay/result/", 0),
    // 微信支付订单结果查询(web)
    WX_WEB_PAY_RESULT("/a/wx/pay/result/", 0),

    // 上传微信app支付信息
    SAVE_PAY_WAY("/a/u/order/pay/", 2),
    // 上传微信app支付结果
    SAVE_PAY_RESULT("/a/u/order/result/", 2),

    /** 3. 课程信息*/
    // 获取科目列表(已购、未购)
    PROJECT_LIST("/a/subject/list/", 0),
    // 获取科目列表下所有课程信息
    PROJECT_Detail("/a/lesson/period/list/", 0),

    /** 4. 专题分类*/
    // 获取专题分类
    TOPIC_CATH("/a/u/lesson/cache/list/", 0),

    /** 5. 首页对应信息*/
    // 获取首页图列表
    IMAGE_LIST("/a/article/list", 0),
    // 获取文档列表
    DOCUMENT_LIST("/a/u/document/list", 0),
    // 获取文档详情
    DOCUMENT_DETAIL("/a/u/document/", 0),
    // 获取公告
    ANNUNCEMENT("/a/notice/latest", 0),
    // 获取专题信息
    TOPIC_DETAIL("/a/lesson/period/list/", 0),
    // 获取课程详情
    COURSE_DETAIL("/a/task/list/", 0),


    /**收藏*/
    // 获取收藏列表
    DOCUMENT_COLLECTION_LIST("/a/u/document/collection/list", 0),
    // 删除收藏
    DELETE_DOCUMENT_COLLECTION("/a/u/document/bulkcancelcollection", 2),

    /**专题选课*/
    TASK_DETAIL("/a/task/", 0),
    /**
     * PUT on a single collection path, while DELETE_RESULT below sends DELETE to a separate
     * multi-collection path.
     */
    SELECTION_COURSE("/a/u/collection/", 2),
    DELETE_RESULT("/a/u/multi/collection", 3),
    // 获取专题详情
    TOPIC_BRIEF("/a/lesson/introduction/", 0),

    /** 意见反馈*/
    //意见反馈上传接口
    FEEDBACK("/a/u/opinion", 1),

    /**启动页广告*/
    SPLASH_AD("/a/article/list", 0),

    /**任务*/
    // 获取已购任务列表
    BUY_TASK("/a/u/lesson/list/bought", 0),

    /**分享*/
    // 分享解锁
    SHARE_UNLOCK_RESULT("/a/u/task/", 1),

    /**页面访问统计*/
    // 统计
    PAGE_STATISTICS("/a/pageStatistic", 1),

    /**微信公众号*/
    // 微信公众号
    WX_NUMBER("/a/constant", 0),

    /**搜索记录（新）*/
    // 搜索
    SEARCH_CONTENT("/a/search", 0),

    /**标签*/
    LABLE_LIST("/a/zone/list", 0),

    /**商品兑换*/
    // 获取商城列表
    GOODS_LIST("/a/u/goods/search/", 0),
    // 获取商城商品详情
    GOODS_DETAILS("/a/u/goods/", 0),
    // 商城兑换商品
    EXCHANGE_GOODS("/a/u/goods/", 2),
    // 兑换成功后--显示领取成功
    ORDER_DETALIS("/a/u/exchange/record/", 0),
    // 获取兑换记录列表
    RECORD_LIST("/a/u/goods/exchange/record", 0),

    /**优惠券*/
    // 优惠券列表
    CARD_LIST("/a/u/voucher/list/", 0),
    // 访问商城统计
    MALL_VISIT("/a/u/mypage/visit", 2),
    // 会员选项进有显示可用优惠券列表
    CARD_AVAILABLE_VISIT("/a/u/choose/voucher/list", 0),
    //开通会员使用优惠券（老）
    OPEN_VIP("/a/u/member/voucher", 1),
    // 开通会员使用优惠券（新）
    OPEN_VIP_NEW("/do_use_voucher", 1),
    // 获取各种状态优惠券的数量
    CARD_COUNT("/a/u/voucher/stat", 0),

    /**活动*/
    // 获取活动信息
    ACTIVITY_INFO("/a/campaign/info/", 0),

    /**测试*/
    // 获取测试的信息
    TEST_INFO("/a/u/process/", 0),
    // 开始测试
    TEST_START("/a/u/process/start/", 0),
    // 获取用户分数
    GET_USER_SCORE("/a/u/score/", 0),
    // 结束测试
    TEST_END("/a/u/process/", 1),

    /**地址*/
    // 地址列表
    SCHOOL_LIST("/a/school/list", 0),

    /**实用工具*/
    APPLY_URL("/a/u/campaign/", 1),
    /**
     * Same path as APPLY_URL. APPLY_URL posts to it, and this constant reads it with GET.
     */
    APPLY_INFO_URL("/a/u/campaign/", 0),
    /**
     * Same path and method as TEST_INFO, so getURL() returns an identical string for both.
     * Anything that separates the two requests has to come from what the caller adds to the URL.
     */
    RANKING_LIST_URL("/a/u/process/", 0),

    /**消息*/
    MESSAGE_LIST_URL("/a/u/message/list", 0),
    MESSAGE_DETAILS("/a/u/news/", 0),
    MESSAGE_VISIT("/a/u/news/read", 2),

    /**邀请码*/
    SET_INVITE_CODE("/a/u/invitationCode", 1),
    GET_ADVERT("/a/advert/latest", 0),
    /**
     * Identical path and method to TEST_END, so both build the same URL.
     */
    SHARE_TEST("/a/u/process/", 1),

    /**一起拱门*/
    INVITE_RECEIVE_LIST("/a/u/recommend/search", 0),
    // 领取一起拱门的奖励
    INVITE_RECEIVE_VIP("/a/u/member/collect", 1),
    // 领取一起拱门的奖励(新)
    INVITE_RECEIVE_VIP_NEW("/get_invite_reward", 1),

    /**作业**/
    WORK_INFO("/a/u/s/homework/statistic", 0),
    WORK_LIST("/a/u/s/homework/list", 0),
    VIDEO_DETAIL("/a/u/s/video/list", 0),
    EXERCISE_DETAIL("/a/u/s/exercise/list", 0),

    // 课程的作业详情
    TASK_WORK_DETAIL("/a/u/task/exercise/", 0),

    /**作业提交**/
    VIDEO_FINISH("/a/u/s/homeworkResult/video", 2),
    EXERCISE_FINISH("/a/u/s/homeworkResult/syn", 2),
    WORK_FINISH("/a/u/s/homeworkResult/compre", 2),

    /**练习错题*/
    // 获取错题科目列表
    SUBJECT_LIST("/a/u/exercise/flaw/subject", 0),
    // 此科目下所有错题列表
    SUBJECT_ITEM_LIST("/a/u/exercise/flaw/lesson/subject/", 0),
    // 移除错题
    REMOVE_EXERCISE("/a/u/exercise/flaw/", 3),

    /** 学习进度 */
    // 获取学习记录数量
    GET_LEARNING_COUNT("/a/u/lesson/learn/stat", 0),
    // 获取学习记录列表
    GET_LEARNING_LIST("/a/u/lesson/learn/rate", 0),
    // 删除学习记录
    REMOVE_LEARNING("/a/u/lesson/learn/rate/", 2),

    /**
     * 获取信息窗口数量及内容
     */
    GET_COUNT_INFO("/a/u/unread/count", 0),

    /**
     * 换一组提示开关
     */
    CHANGE_TIPS_STATUS("/a/u/window/", 2),

    /**
     * 获取信息窗口开关列表
     */
    GET_SETTING_LIST("/a/u/window/list", 0),

    /**
     * 上传录音文件
     */
    UPLOAD_RECORD_FILE("/a/u/file/user_audio", 1),

    /**
     * 上传用户头像
     */
    UPLOAD_HEAD_IMG("/a/u/img/user", 1),



    /**
     * The semicolon closes the constant list. Java requires it before the fields and methods that
     * follow; the trailing comma before it is legal.
     */
    ;

    /**
     * 基本信息
     */
    public static final String DOMAIN = "https://www.learnapp.example";// 正式地址
    /**
     * DOMAIN_TTF already ends in "/index", so getURL_TTF() for LOGIN yields DOMAIN_TTF +
     * "/a/login", with the path placed after that segment.
     */
    public static final String DOMAIN_TTF = "https://ttfapi.learnapp.example/index";
    public static final String DOMAIN_SHARE = "http://webview.learnapp.example/";
    /**
     * Charset name passed to URLEncoder.encode. An unsupported name would raise
     * UnsupportedEncodingException, which getURL(Map) catches.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public static final boolean IS_SANDBOX = false;

    /**
     * Returns the same base that getURL(), getSuffixURL() and getURL(Map) prepend.
     */
    public static String getDomain() {
        return DOMAIN;
    }

    /**
     * Method
     */
    public final static int METHOD_GET = 0;
    /**
     * These values must match the integers passed to the constructor above. Callers compare
     * getMethod() against them.
     */
    public final static int METHOD_POST = 1;
    public final static int METHOD_PUT = 2;
    public final static int METHOD_DELETE = 3;

    private String mUrl;

    private int mMethod;

    /**
     * Stores the path without a host. The host is only added when a getter builds the full URL.
     */
    HappyLearnApi(String url, int method) {
        mMethod = method;
        mUrl = url;
    }

    /**
     * DOMAIN has no trailing slash and every path starts with "/", so concatenating them gives
     * exactly one separator. For example, LOGIN gives DOMAIN + "/a/login".
     */
    public String getURL() {
        return DOMAIN + mUrl;
    }

    public String getURL_TTF() {
        return DOMAIN_TTF + mUrl;
    }

    /**
     * Builds the same DOMAIN + path string as getURL().
     */
    public String getSuffixURL() {
        return DOMAIN + mUrl;
    }

    /**
     * Null or empty map: returns the bare URL with no '?'. Otherwise each key and value is encoded
     * and every pair is followed by '&', including the last. Pairs follow the map's own iteration
     * order. Example: {page=1, q="a b"} on LOGIN gives DOMAIN + "/a/login?page=1&q=a+b&".
     */
    public String getURL(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        builder.append(DOMAIN).append(mUrl);
        if (map != null && !map.isEmpty()) {
            try {
                // '?' is added before the loop. This is only reached when the map has at least one
                // entry, so a pair always follows it.
                builder.append("?");
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                    builder.append('=');
                    // TextUtils.isEmpty is true for null and "", so a null value becomes "key="
                    // instead of being passed to URLEncoder.encode.
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        builder.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
                    }
                    builder.append('&');
                }
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure the warning is logged and the builder is returned as far
                // as it got.
                Logger.w(ImageLoader.TAG, "Encode fail !!!", e);
            }
        }
        return builder.toString();
    }

    /**
     * Returns one of the METHOD_* codes given to the constructor.
     */
    public int getMethod() {
        return mMethod;
    }
}
