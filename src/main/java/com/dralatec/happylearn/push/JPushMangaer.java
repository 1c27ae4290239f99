/*
 * Deletes the JPush alias. The fixed sequence 1 tags the asynchronous request so its result can be
 * matched to it.
 */
package com.dralatec.happylearn.push;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名管理：退出登录时清除别名，推送不再发给这台设备上的上一个用户。
 */
public class JPushMangaer {

    private static final int SEQUENCE_CLEAR_ALIAS = 1;

    public static void clearAlias() {
        JPushInterface.deleteAlias(SEQUENCE_CLEAR_ALIAS);
    }
}
