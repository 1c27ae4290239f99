/*
 * Holds a help entry's title and content as strings, both null until populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 帮助详情。
 */
public class HelpDetailBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
