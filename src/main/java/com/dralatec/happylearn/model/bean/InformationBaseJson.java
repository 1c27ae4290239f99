/*
 * Read-only holder for one list item. publishAt is a string, so any date formatting or ordering
 * happens at the caller, and every field is null until populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 资讯列表的一项。
 */
public class InformationBaseJson {

    private String id;
    private String title;
    private String img;
    private String summary;
    private String publishAt;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishAt() {
        return publishAt;
    }
}
