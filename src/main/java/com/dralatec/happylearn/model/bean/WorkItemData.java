/*
 * Describes one homework item or task: its ids, subject, video and exercise counts, deadline,
 * creation time and submit state. It holds two lists of its own type, taskList and homeworkList,
 * so one instance can act as a container of child items that have the same fields. The counts are
 * Strings, while taskMode and hasSubmit are ints that read 0 when unset. Serializing a parent also
 * serializes every nested child.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

public class WorkItemData implements Serializable {


    /**
     * studentHomeworkRelId : 253  //作业id
     * teacherId : 2   //老师id
     * subjectId : 2  //学科id
     * lessonId : 290  //课id
     * periodId : 3   //年级id
     * subjectName: "数学",          //学科名称"
     * totalVideo: 0,              //视频数量        //  这个地方已经变成了上课
     * finishVideo: 0,             //已完成数量      //
     * totalExercise: 0,           //习题数量
     * finishExercise: 0,          //已完成数量
     * deadTime:                   //有截止时间
     * createAt:                   //没有截止时间
     * hasSubmit: false,             //是否提交
     */
    private int taskMode;// 任务的类型

    private String studentHomeworkRelId;
    private String teacherId;
    private String subjectId;
    private String lessonId;
    private String periodId;
    private String subjectName;
    private String totalVideo;
    private String finishVideo;
    private String totalExercise;
    private String finishExercise;
    /**
     * According to the note, an item has either a deadline or only a creation time. deadTime and
     * createAt are independent Strings here, so a caller choosing between them must check which
     * one is null or empty.
     */
    private String deadTime;
    private String createAt;
    /**
     * This is an int even though the sample shows false. A value that was never set reads 0.
     */
    private int hasSubmit;
    /**
     * The elements are WorkItemData again, so any recursion over taskList or homeworkList must
     * stop at elements whose lists are null.
     */
    private List<WorkItemData> taskList;
    private List<WorkItemData> homeworkList;
    /**
     * Separate from studentHomeworkRelId. Each has its own accessor and neither falls back on the
     * other, unlike id and taskId in TaskInfo.
     */
    private String id;
/**
 * Not listed in the sample above. It is held as text and returned unchanged.
 */
private String sysTime;
    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public List<WorkItemData> getHomeworkList() {
        return homeworkList;
    }

    public void setHomeworkList(List<WorkItemData> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentHomeworkRelId() {
        return studentHomeworkRelId;
    }

    public void setStudentHomeworkRelId(String studentHomeworkRelId) {
        this.studentHomeworkRelId = studentHomeworkRelId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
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


    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTotalVideo() {
        return totalVideo;
    }

    public void setTotalVideo(String totalVideo) {
        this.totalVideo = totalVideo;
    }

    public String getFinishVideo() {
        return finishVideo;
    }

    public void setFinishVideo(String finishVideo) {
        this.finishVideo = finishVideo;
    }

    public int getHasSubmit() {
        return hasSubmit;
    }

    public void setHasSubmit(int hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public String getDeadTime() {
        return deadTime;
    }

    public void setDeadTime(String deadTime) {
        this.deadTime = deadTime;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public List<WorkItemData> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<WorkItemData> taskList) {
        this.taskList = taskList;
    }


    public String getTotalExercise() {
        return totalExercise;
    }

    public void setTotalExercise(String totalExercise) {
        this.totalExercise = totalExercise;
    }

    public String getFinishExercise() {
        return finishExercise;
    }

    public void setFinishExercise(String finishExercise) {
        this.finishExercise = finishExercise;
    }

    /**
     * Returns 0 when the mode was never set.
     */
    public int getTaskMode() {
        return taskMode;
    }

    public void setTaskMode(int taskMode) {
        this.taskMode = taskMode;
    }
}
