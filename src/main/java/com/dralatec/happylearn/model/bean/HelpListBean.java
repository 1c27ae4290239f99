/*
 * Pairs an entry id with its title; the id is a string, not a number.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 帮助列表的一项。
 */
public class HelpListBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
