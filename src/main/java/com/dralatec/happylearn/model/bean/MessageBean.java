/*
 * Read-only holder for one message that carries several groups of fields in a single shape. These
 * are task fields (taskId, taskName, periodId, subjectName, videoCoverURL), campaign and process
 * fields with their start and end, a rank, and four school-stage strings. Which groups carry
 * values depends on the data; the others stay null. isRead is the only field with a setter, so a
 * caller can mark a message read on the loaded object.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 消息中心的一条消息。
 */
public class MessageBean {

    private String id;
    private String type;
    private String title;
    private String content;
    private String img;
    private String createAt;
    /**
     * Changing isRead updates only this object; the class neither stores nor reports the change
     * anywhere else.
     */
    private String isRead;
    private String taskId;
    private String taskName;
    private String periodId;
    private String subjectName;
    private String videoCoverURL;
    private String campaignId;
    private String campaignTitle;
    private String processId;
    private String processTitle;
    private String processStartAt;
    private String processEndAt;
    private String rank;
    /**
     * Four school-stage strings with the same names as in ActivityInfo, kept as flat fields
     * instead of a nested object.
     */
    private String primarySchool;
    private String juniorHighSchool;
    private String highSchool;
    private String studyAbroad;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getVideoCoverURL() {
        return videoCoverURL;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessTitle() {
        return processTitle;
    }

    public String getProcessStartAt() {
        return processStartAt;
    }

    public String getProcessEndAt() {
        return processEndAt;
    }

    public String getRank() {
        return rank;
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
