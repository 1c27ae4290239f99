/*
 * Carries one signed-in day as a plain string, read through its single getter.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 已签到的一天。
 */
public class SignDayEntity {

    private String day;

    public String getDay() {
        return day;
    }
}
