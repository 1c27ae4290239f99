/*
 * Serializable holder for an activity record, with read-only getters and no setters or
 * constructor, so its fields carry values only when populated reflectively, such as by
 * deserialization. process nests more ActivityInfo objects, one per stage. Because it is
 * Serializable, the whole tree, including every nested stage, can be put into an Intent or Bundle.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情，process 为活动的各个阶段。
 */
public class ActivityInfo implements Serializable {

    /**
     * Every value is a string, including dates and status codes, so callers have to parse or
     * compare them as text.
     */
    private String id;
    private String title;
    private String introText;
    private String content;
    private String appImgUrl;
    private String startAt;
    private String endAt;
    private String status;
    private String enrollStatus;
    /**
     * Recursive: each stage reuses this class. The field has no initializer, so it is null, not an
     * empty list, until populated.
     */
    private List<ActivityInfo> process;
    private String quailfied;
    private String fieldNotNull;
    private String area;
    private String primarySchool;
    private String juniorHighSchool;
    private String highSchool;
    private String studyAbroad;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroText() {
        return introText;
    }

    public String getContent() {
        return content;
    }

    public String getAppImgUrl() {
        return appImgUrl;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getStatus() {
        return status;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public List<ActivityInfo> getProcess() {
        return process;
    }

    public String getQuailfied() {
        return quailfied;
    }

    public String getFieldNotNull() {
        return fieldNotNull;
    }

    public String getArea() {
        return area;
    }

    public String getPrimarySchool() {
        return primarySchool;
    }

    public String getJuniorHighSchool() {
        return juniorHighSchool;
    }

    public String getHighSchool() {
        return highSchool;
    }

    public String getStudyAbroad() {
        return studyAbroad;
    }
}
