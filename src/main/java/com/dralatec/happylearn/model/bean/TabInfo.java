/*
 * Names one points-mall category tab. The constructor sets only the name, so id stays 0 unless it
 * is filled in some other way.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 积分商城的分类标签。
 */
public class TabInfo {

    private int id;
    private String name;

    public TabInfo(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
