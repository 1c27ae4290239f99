/*
 * Read-only holder for an article's detail. days and read_count are strings, so a count like "120"
 * must be parsed before any arithmetic, and every field is null until populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 资讯详情。
 */
public class InformationDetailJson {

    private String title;
    private String img;
    private String summary;
    private String days;
    private String read_count;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSummary() {
        return summary;
    }

    public String getDays() {
        return days;
    }

    public String getRead_count() {
        return read_count;
    }
}
