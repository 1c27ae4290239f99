/*
 * One read-only class serves both as the search response and as every item inside it. The outer
 * object holds the four lists and their length strings, while items hold descriptive fields such
 * as name, periodId, coverUrl and the task flags. Either level may leave any field null. Only the
 * four length fields have setters, so a caller can overwrite the counts without touching the
 * lists.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

/**
 * 搜索结果：四个列表及其总数，列表项也是本类。
 */
public class SearchDataBean {

    private String id;
    private String name;
    private String lessonName;
    private String periodId;
    private String periodName;
    private String subjectName;
    /**
     * A string; applying it to a view needs conversion, for example Color.parseColor for a
     * "#RRGGBB" value.
     */
    private String subjectFontColour;
    private String gradeDept;
    private String coverUrl;
    private String summary;
    private String tag;
    /**
     * taskType, specificType, taskIsLock, shareToUnlock, exemption and nativeTaskLock are all
     * strings without setters, so each flag is compared as text with equals.
     */
    private String taskType;
    private String specificType;
    private String taskIsLock;
    private String shareToUnlock;
    private String exemption;
    private String nativeTaskLock;
    private String firstTaskId;
    /**
     * The nested lists hold this same type. Each list has no initializer and is null, not empty,
     * when absent, so check for null before calling size().
     */
    private List<SearchDataBean> lessonList;
    private List<SearchDataBean> periodList;
    private List<SearchDataBean> taskList;
    private List<SearchDataBean> documentList;
    /**
     * Nothing ties a count to its list's size(): the counts are separate strings, and setting one
     * leaves the matching list unchanged.
     */
    private String lessonListLength;
    private String periodListLength;
    private String taskListLength;
    private String documentListLength;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectFontColour() {
        return subjectFontColour;
    }

    public String getGradeDept() {
        return gradeDept;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getSpecificType() {
        return specificType;
    }

    public String getTaskIsLock() {
        return taskIsLock;
    }

    public String getShareToUnlock() {
        return shareToUnlock;
    }

    public String getExemption() {
        return exemption;
    }

    public String getNativeTaskLock() {
        return nativeTaskLock;
    }

    public String getFirstTaskId() {
        return firstTaskId;
    }

    public List<SearchDataBean> getLessonList() {
        return lessonList;
    }

    public List<SearchDataBean> getPeriodList() {
        return periodList;
    }

    public List<SearchDataBean> getTaskList() {
        return taskList;
    }

    public List<SearchDataBean> getDocumentList() {
        return documentList;
    }

    public String getLessonListLength() {
        return lessonListLength;
    }

    /**
     * Replaces only the count string; lessonList itself is not touched.
     */
    public void setLessonListLength(String lessonListLength) {
        this.lessonListLength = lessonListLength;
    }

    public String getPeriodListLength() {
        return periodListLength;
    }

    public void setPeriodListLength(String periodListLength) {
        this.periodListLength = periodListLength;
    }

    public String getTaskListLength() {
        return taskListLength;
    }

    public void setTaskListLength(String taskListLength) {
        this.taskListLength = taskListLength;
    }

    public String getDocumentListLength() {
        return documentListLength;
    }

    public void setDocumentListLength(String documentListLength) {
        this.documentListLength = documentListLength;
    }
}
