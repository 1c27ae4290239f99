/*
 * Describes an assessment before it starts: text, image, link, audio, open window, status, time
 * limit, submission type, remaining attempts, and whether scoring and sharing apply. Every field
 * is read-only here.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 测评介绍。
 */
public class TestIntroduceInfo implements Serializable {

    private String title;
    private String content;
    private String image;
    private String url;
    private String audioContent;
    /**
     * startAt and endAt stay as strings, so any date parsing or comparison has to be done by
     * whoever reads them.
     */
    private String startAt;
    private String endAt;
    private int status;
    private String timeLimit;
    private int submitType;
    /**
     * remainAttempts, hasScore and hasShare are also strings, while status and submitType are
     * ints.
     */
    private String remainAttempts;
    private String hasScore;
    private String hasShare;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioContent() {
        return audioContent;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public int getSubmitType() {
        return submitType;
    }

    public String getRemainAttempts() {
        return remainAttempts;
    }

    public String getHasScore() {
        return hasScore;
    }

    public String getHasShare() {
        return hasShare;
    }
}
