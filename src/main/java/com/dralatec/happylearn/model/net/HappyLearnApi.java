/*
 * Lists the backend endpoints as enum entries, each pairing a path under one fixed domain with a
 * method code from the METHOD_* constants. Request builders read getURL or getURL(Map) for the
 * address and getMethod for the verb. Callers can append an id to paths ending in "/", as the
 * payment-result request does with the order number. getURL(Map) adds URL-encoded query
 * parameters, while the other getters join only the domain and the path.
 */
package com.dralatec.happylearn.model.net;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirotor.app.engine.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public enum HappyLearnApi {

    /**
     * The second argument is one of the METHOD_* codes; one path can appear under several entries,
     * for example /a/u/user/detail is PUT for MODIFY_USER_INFO and GET for GET_USER_INFO.
     */
    GET_VER_CODE("/a/code/send", 1),
    VOICE_CODE("/a/code/voice", 1),
    MAIL_VER_CODE("/a/mail/code/send", 1),
    VERIFY_VER_CODE("/a/verify/istrue", 0),
    WHETHER_REGISTERED("/a/verify/openid", 0),
    REGISTERE("/a/register", 1),
    LOGIN("/a/login", 1),
    PWD_FORGET("/a/password/forget", 2),
    MODIFY_USER_INFO("/a/u/user/detail", 2),
    GET_USER_INFO("/a/u/user/detail", 0),
    MODIFY_PWD("/a/u/pwd", 2),
    BIND("/a/u/bind/", 2),
    MEMBER_OPTION("/a/u/member/online",0),
    ACTIVATE("/a/u/android/coupon/active",2),
    SIGN("/a/u/user/sign",2),
    WX_USER_INFO("/a/openid",0),
    SIGN_RECORD("/a/u/user/sign/list",0),
    COLLECT_RECORD("/a/u/task/collection/list",0),
    NEW_VERSION("/a/version",0),
    HELP_LIST_GET("/a/help/list",0),
    HELP_DETAIL_GET("/a/help/",0),
    CREATE_ORDER("/a/u/order",1),
    CREATE_WX_PAY_ORDER("/a/wx/app/pay/info/", 0),
    CREATE_ALI_PAY_PAY_ORDER("/a/u/order/alipay/key/", 0),
    CREATE_ALI_PAY_ORDER("/pay/aliPay", 0),
    WX_PAY_RESULT("/a/wx/app/pay/result/", 0),
    SAVE_PAY_WAY("/a/u/order/pay/",2),
    SAVE_PAY_RESULT("/a/u/order/result/",2),
    PROJECT_LIST("/a/subject/list/",0),
    PROJECT_Detail("/a/lesson/period/list/",0),
    IMAGE_LIST("/a/article/list",0),
    ANNUNCEMENT("/a/notice/latest",0),
    TOPIC_DETAIL("/a/lesson/period/list/",0),
    COURSE_DETAIL("/a/task/list/",0),
    TASK_DETAIL("/a/task/",0),
    SELECTION_COURSE("/a/u/collection/",2),
    DELETE_RESULT("/a/u/multi/collection",3),
    FEEDBACK("/a/u/opinion", 1),
    UPLOAD_HEAD_IMG("/a/u/img/user",1);


    /**
     * Request method of Get.
     */
    public static final int METHOD_GET = 0;
    /**
     * Request method of Post.
     */
    public static final int METHOD_POST = 1;

    /**
     * Request method of Put.
     */
    public static final int METHOD_PUT = 2;
    public static final int METHOD_DELETE = 3;

    private static final String DOMAIN = "https://www.service.example";
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * Both fields are set once in the constructor and never change afterwards.
     */
    private int mMethod;
    private String mUrl;


    /**
     * 获取 API 根地址。
     *
     * @return 域名
     */
    public static String getDomain() {
        return DOMAIN;
    }

    HappyLearnApi(String url, int method) {
        mMethod = method;
        mUrl = url;
    }

    /**
     * Gives the same string as getSuffixURL: the domain followed by the entry path, with no query.
     */
    public String getURL() {
        return DOMAIN + mUrl ;
    }

    public String getSuffixURL() {
        return DOMAIN + mUrl;
    }

    /**
     * Builds domain plus path, then, for a non-empty map, "?" and each key=value followed by "&",
     * in the map's iteration order. Example: {q="a b", p=""} on LOGIN gives DOMAIN +
     * "/a/login?q=a+b&p=&", since URLEncoder writes a space as "+" and a null or empty value
     * leaves nothing after "=". A null or empty map adds no "?" at all.
     */
    public String getURL(Map<String, String> params) {
        StringBuilder url = new StringBuilder();
        url.append(DOMAIN);
        url.append(mUrl);
        if (params != null && !params.isEmpty()) {
            try {
                url.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    url.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                    url.append('=');
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        url.append(URLEncoder.encode(entry.getValue(),
                            DEFAULT_PARAMS_ENCODING));
                    }
                    url.append('&');
                }
            } catch (UnsupportedEncodingException uee) {
                // If encoding fails, the URL built so far is returned, ending at the parameter
                // being written.
                Logger.d(ImageLoader.TAG, "Encode fail !!!", uee);
            }
        }
        return url.toString();
    }

    /**
     * Returns the code given in the constructor, 0 to 3 as in METHOD_GET to METHOD_DELETE.
     */
    public int getMethod() {
        return mMethod;
    }

}
