/*
 * Mutable holder for an announcement, with a string getter and setter for every field. It combines
 * display values (content, image URL, font size, font colour) with navigation values (url,
 * lessonId, periodId, taskId) and two kind markers, type and bannerType. No setter validates its
 * input.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 首页公告。
 */
public class AnnouncementInfo {

    private String id;
    private String type;
    /**
     * content and context are separate fields despite their similar names; setting one never
     * changes the other.
     */
    private String content;
    private String context;
    private String url;
    private String imgUrl;
    private String bannerType;
    /**
     * The lesson, period and task ids are independent strings; nothing here checks that they
     * belong together.
     */
    private String lessonId;
    private String periodId;
    private String taskId;
    /**
     * Font size and colour are strings, so a caller must convert them first: TextView.setTextSize
     * takes a float and setTextColor takes an int.
     */
    private String appFontSize;
    private String fontColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAppFontSize() {
        return appFontSize;
    }

    public void setAppFontSize(String appFontSize) {
        this.appFontSize = appFontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
