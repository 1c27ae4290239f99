/*
 * Holds a continueDay count and a list of SignDayEntity items.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

public class SignRecordEntity {

    /**
     * continueDay defaults to 0 when not set.
     */
    private int continueDay;
    private List<SignDayEntity> androidDayList;

    public int getContinueDay() {
        return continueDay;
    }

    public void setContinueDay(int continueDay) {
        this.continueDay = continueDay;
    }

    public List<SignDayEntity> getAndroidDayList() {
        return androidDayList;
    }

    public void setAndroidDayList(List<SignDayEntity> androidDayList) {
        this.androidDayList = androidDayList;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so each SignDayEntity appears as that class
        // formats itself.
        return "SignRecordEntity{" +
                "continueDay=" + continueDay +
                ", androidDayList=" + androidDayList +
                '}';
    }
}
