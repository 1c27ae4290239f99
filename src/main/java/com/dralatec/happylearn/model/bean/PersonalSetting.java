package com.dralatec.happylearn.model.bean;

/**
 * 个人设置的一项（提醒窗口），GetSettingNet 的 windows 列表。
 */
public class PersonalSetting {

}
