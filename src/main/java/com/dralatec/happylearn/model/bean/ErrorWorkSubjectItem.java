/*
 * Represents one named item with string counts and ids, where lessonList can nest further items of
 * the same type to form a tree. It is Serializable; for Java serialization the list held in
 * lessonList must itself be serializable.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

public class ErrorWorkSubjectItem implements Serializable {

    private String name;
    /**
     * flawCounts, total and todayNew are held as strings, so arithmetic on them needs a parse
     * first.
     */
    private String flawCounts;
    private String studentHomeworkRelId;
    private String lessonId;
    private String total;
    /**
     * lessonList is null until set, so code walking the tree must check for null at each level.
     */
    private List<ErrorWorkSubjectItem> lessonList;

    private String todayNew;

    public String getTodayNew() {
        return todayNew;
    }

    public void setTodayNew(String todayNew) {
        this.todayNew = todayNew;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ErrorWorkSubjectItem> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<ErrorWorkSubjectItem> lessonList) {
        this.lessonList = lessonList;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getStudentHomeworkRelId() {
        return studentHomeworkRelId;
    }

    public void setStudentHomeworkRelId(String studentHomeworkRelId) {
        this.studentHomeworkRelId = studentHomeworkRelId;
    }

    public String getFlawCounts() {
        return flawCounts;
    }

    public void setFlawCounts(String flawCounts) {
        this.flawCounts = flawCounts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
