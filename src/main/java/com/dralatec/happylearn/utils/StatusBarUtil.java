package com.dralatec.happylearn.utils;

/**
 * 状态栏工具：标题页只留有这个类型的字段，沉浸式状态栏由 statusbarutil.StatusBarUtil 设置。
 */
public class StatusBarUtil {
}
