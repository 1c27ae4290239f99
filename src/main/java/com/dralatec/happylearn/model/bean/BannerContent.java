/*
 * Groups the ids one home banner item refers to, namely grade department, subject, lesson, period
 * and task, each stored as a string and passed through its accessor unchanged.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 获取首页轮播内容
 */
public class BannerContent {

    private String gradeDept;//年级部
    private String subjectId;
    /**
     * lessonId, periodId and taskId are kept as strings, so callers compare them with equals
     * rather than as numbers.
     */
    private String lessonId;
    private String periodId;
    private String taskId;

    public String getGradeDept() {
        return gradeDept;
    }

    public void setGradeDept(String gradeDept) {
        this.gradeDept = gradeDept;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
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

    @Override
    public String toString() {
        // Lists all five fields in declaration order, and a null field prints as the word null
        // inside the quotes.
        return "BannerContent{" +
                "gradeDept='" + gradeDept + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
