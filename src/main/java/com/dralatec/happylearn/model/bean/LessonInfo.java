/*
 * Serializable, read-only holder for a lesson. It keeps both id and lessonId, two cover URLs, a
 * font colour and tag, a lock state, a price, a resource link and two counters. Every field,
 * including price and the counts, is a string, so arithmetic needs parsing first. With no setters
 * or constructor, fields stay null until populated reflectively.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 专题（课）。
 */
public class LessonInfo implements Serializable {

    private String id;
    private String lessonId;
    private String lessonName;
    private String subjectName;
    private String frontCoverURL;
    private String appCoverURL;
    private String fontColor;
    private String tag;
    /**
     * isLock is a string, not a boolean, so callers compare it with equals; null means it was
     * never populated.
     */
    private String isLock;
    private String price;
    private String resourceLink;
    private String signCount;
    private String viewCount;

    public String getId() {
        return id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getFrontCoverURL() {
        return frontCoverURL;
    }

    public String getAppCoverURL() {
        return appCoverURL;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getTag() {
        return tag;
    }

    public String getIsLock() {
        return isLock;
    }

    public String getPrice() {
        return price;
    }

    public String getResourceLink() {
        return resourceLink;
    }

    public String getSignCount() {
        return signCount;
    }

    public String getViewCount() {
        return viewCount;
    }
}
