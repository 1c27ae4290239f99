/*
 * Holds one recommended item, which according to targetType points either to a topic or to a task.
 * targetId, targetType and isLock are ints, so they read 0 when never set, while the other ids and
 * flags are Strings that read null. Getters and setters only pass values in and out, and
 * specificType and frontCoverURL have getters but no setters.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 首页数据
 * 包含：往期推荐 和 听、读、写、练
 */
public class TaskRecommendInfo implements Serializable {
    /**
     * targetId : 169
     * targetType : 2
     * taskType : 7
     * subjectId : 2
     * lessonId : 176
     * periodId : 3
     * taskId : 101057
     * targetName : 单元作业一
     * targetCoverURL :
     * isLock : 0
     */
    private int targetId;
    /**
     * Because this is an int, an item built without it reads 0, which matches neither of the
     * listed types.
     */
    private int targetType;   //	 类型(1=专题 2=任务)
    private String taskType;     // 学科子类型(1=视频精讲 2=思维导图 3=体系梳理 4=考点归纳 5=错题剖析 6=重点拓展 7=单元作业  8=易错知识 9=学霸课堂 10=听单元 11=听长篇 12=读川经 13=读政论 14=写词组 30=听词练习 31=国际音标 40=精品课 50=早读)
    private String subjectId;//	 学科id
    private String lessonId;// 课id
    private String periodId;//年级id
    private String taskId; //任务id
    private String targetName; //名称
    private String targetCoverURL;  //图片url
    /**
     * This is an int, unlike TaskInfo's String isLock. 0 is both the value in the sample above and
     * the default when unset, so an absent value cannot be told apart from an explicit 0.
     */
    private int isLock;
    private String tag;  //是否限免  1限免  2 不限免
    private String exemption; //是否 需要费用
    private String specificType;  //任务子分类
    private String frontCoverURL;  //任务封面图片
    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTaskType() {
        return taskType;
    }

    /**
     * Neither this field nor frontCoverURL has a setter, so code outside the class cannot assign
     * them through a method.
     */
    public String getSpecificType() {
        return specificType;
    }

    public String getFrontCoverURL() {
        return frontCoverURL;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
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

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetCoverURL() {
        return targetCoverURL;
    }

    public void setTargetCoverURL(String targetCoverURL) {
        this.targetCoverURL = targetCoverURL;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExemption() {
        return exemption;
    }

    public void setExemption(String exemption) {
        this.exemption = exemption;
    }

    /**
     * Labels each entry with a getter-style name and leaves out tag, exemption, specificType and
     * frontCoverURL. Only targetType and taskType are wrapped in quotes.
     */
    @Override
    public String toString() {
        return "BaseJson{" +
                "getTargetId=" + targetId +
                ", getTargetType='" + targetType + '\'' +
                ", getTaskType='" + taskType + '\'' +
                ", getSubjectId=" + subjectId +
                ", getLessonId=" + lessonId +
                ", getPeriodId=" + periodId +
                ", getTaskId=" + taskId +
                ", getTargetName=" + targetName +
                ", getTargetCoverURL=" + targetCoverURL +
                ", getIsLock=" + isLock +
                '}';
    }
}
