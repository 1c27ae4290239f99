/*
 * Describes one lesson entry with ids, names, grade data, two cover URLs, a display color, a sort
 * key, a tag and a long validUntil value. It is Serializable, and each accessor reads or writes
 * one field with no checks or conversions.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class BuyTaskBean implements Serializable {

    /**
     * id has package-private access, unlike the other fields, so classes in this package can read
     * or write it without the accessors.
     */
    String id;// 主键id

    private String lessonName;// 	章节名称
    private String subjectName;//    学科名称
    private String status;//    状态
    private String grade;//    年级
    private String gradeDept;//    年级部
    private String frontCoverURL;//    前端封面
    private String appCoverURL;//    app封面
    private String subjectId;//    学科id
    private String fontColor;//    字体颜色
    /**
     * sort is held as text; compared as strings, 10 comes before 9, so numeric order needs a parse
     * by the caller.
     */
    private String sort;//    排序
    private String tag;
    /**
     * validUntil is a primitive long, so it is 0 when never set; its unit is not fixed by this
     * class.
     */
    private long validUntil;

    /**
     * Returns null until setTag is called, as no default is assigned.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeDept() {
        return gradeDept;
    }

    public void setGradeDept(String gradeDept) {
        this.gradeDept = gradeDept;
    }

    public String getFrontCoverURL() {
        return frontCoverURL;
    }

    public void setFrontCoverURL(String frontCoverURL) {
        this.frontCoverURL = frontCoverURL;
    }

    public String getAppCoverURL() {
        return appCoverURL;
    }

    public void setAppCoverURL(String appCoverURL) {
        this.appCoverURL = appCoverURL;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    @Override
    public String toString() {
        // validUntil is printed without quotes because it is a number; every other listed field is
        // quoted, and tag does not appear.
        return "BuyTaskBean{" +
                "id='" + id + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", status='" + status + '\'' +
                ", grade='" + grade + '\'' +
                ", gradeDept='" + gradeDept + '\'' +
                ", frontCoverURL='" + frontCoverURL + '\'' +
                ", appCoverURL='" + appCoverURL + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", sort='" + sort + '\'' +
                ", validUntil=" + validUntil +
                '}';
    }
}
