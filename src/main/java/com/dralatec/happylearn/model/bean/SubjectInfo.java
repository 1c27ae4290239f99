/*
 * Describes one subject with its display data and a lessonList of LessonInfo items; it is
 * Serializable, and every accessor reads or writes one field without checks.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

public class SubjectInfo implements Serializable {
    private String id;// 学科主键id
    private String subjectName;// 学科名称
    /**
     * gradeDept is a string here, while MemberBean stores it as an int, so values passed between
     * the two need converting.
     */
    private String gradeDept; // 年级部
    private String status;// 上线状态
    /**
     * sort is text, so string comparison puts 10 before 9.
     */
    private String sort;// 排序值
    private String introText;// 章节引言文本
    private String presenter;// 主持人
    /**
     * The spelling fontColour is carried into the accessors, getFontColour and setFontColour.
     */
    private String fontColour;// 字体颜色
    private String frontCoverURL;// 前端封面

    /**
     * lessonList has no default, so it is null until setLessonList is called.
     */
    private List<LessonInfo> lessonList ;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeDept() {
        return gradeDept;
    }

    public void setGradeDept(String gradeDept) {
        this.gradeDept = gradeDept;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getFontColour() {
        return fontColour;
    }

    public void setFontColour(String fontColour) {
        this.fontColour = fontColour;
    }

    public String getFrontCoverURL() {
        return frontCoverURL;
    }

    public void setFrontCoverURL(String frontCoverURL) {
        this.frontCoverURL = frontCoverURL;
    }

    public List<LessonInfo> getLessonList() {
        return lessonList;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getLessonList.
     */
    public void setLessonList(List<LessonInfo> lessonList) {
        this.lessonList = lessonList;
    }

    @Override
    public String toString() {
        // lessonList is printed inside quotes through the list's own toString, and a null list
        // prints as null.
        return "SubjectInfo{" +
                "id='" + id + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", gradeDept='" + gradeDept + '\'' +
                ", status='" + status + '\'' +
                ", sort='" + sort + '\'' +
                ", introText='" + introText + '\'' +
                ", presenter='" + presenter + '\'' +
                ", fontColour='" + fontColour + '\'' +
                ", frontCoverURL='" + frontCoverURL + '\'' +
                ", lessonList='" + lessonList + '\'' +
                '}';
    }
}
