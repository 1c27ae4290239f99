/*
 * Holds a message detail's title and content strings, both null until populated, with no setters.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 消息详情。
 */
public class MessageDetailsBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
