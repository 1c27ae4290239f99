/*
 * Holds one task record with its lesson, subject, period, pricing, lock and exercise fields,
 * stored as plain values behind getters and setters. Every scalar is a String, so numeric and flag
 * values such as sort, isLock or exerciseCount arrive unparsed and may be null. The only logic is
 * in getId and getTaskId, which fall back on each other so that either key can be read when only
 * one was filled. Java serialization of an instance also writes unitList and taskData, so those
 * objects must be serializable at that time or writeObject throws NotSerializableException.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields are not kept consistent with one another: each setter stores whatever it is given,
 * including null. Apart from getId and getTaskId, every getter returns its field unchanged.
 */
public class TaskInfo implements Serializable {
    /**
     * id : 14
     * taskId : 14
     * taskName : 白日梦
     * taskCoverURL :
     * videoCoverURL :
     * taskType :
     * specificType :
     * sort : 0
     * isLock : null
     * taskStatus : null
     * learningProcess : null
     * unitList : []
     * introText :
     * frontCoverURL :
     * periodId : 3
     * periodName : 高中
     * lessonId : 263
     * lessonName : 第9课《白日梦》教案
     * subjectId : 7
     * subjectID : -1
     * subjectName : 语文
     * status : 1
     * isFavorite : 1
     * difficultyLevel : 3
     * showLevel : 3
     * isAnalysis : 2
     * shareToUnlock : 2
     * fontColor :#8ACF6D
     * days:  距离学期结束的天数
     * persons:  已购买人次
     * pauseTime: 历史暂停时间(秒)
     *exemption : 1    -----> 针对 学霸课中 1 收费  2 不收费
     */
    private String id;
    /**
     * This is a second key for the same record. getId and getTaskId each read the other field when
     * their own is null or empty, so setting only id or only taskId makes both getters return that
     * value.
     */
    private String taskId;
    private String taskName;
    private String taskCoverURL;
    private String videoCoverURL;
    private String taskType;
    private String specificType;
    private String isAnalysis; //是否有解析
    private String sort;
    /**
     * Held as a String here, while TaskRecommendInfo holds its isLock as an int, so values from
     * the two classes need converting before they can be compared.
     */
    private String isLock;  //是否锁定
    private String taskStatus; //“：状态”
    private String learningProcess;  //”学习进度”：任务的完成进度
    /**
     * The setter stores this list and the getter returns it by reference, with no copy, so changes
     * made through the returned list change this object.
     */
    private List<Unit> unitList;

    private String introText;
    private String frontCoverURL;

    private String periodId;
    private String periodName;
    private String lessonId;
    private String lessonName;
    /**
     * subjectId and subjectID are two separate fields whose names differ only in the case of the
     * last letter. Each has its own getter and setter and nothing here keeps them in step, so read
     * the one the caller expects.
     */
    private String subjectId;
    private String subjectID;
    private String subjectName;
    private String status;
    private String isFavorite;
    private String difficultyLevel;

    private String showLevel;
    private String shareToUnlock;
    private String fontColor;  //课程 背景色
    private String days;  //课程 距离学期结束天数
    private String persons; //课程 已购买人次
    private String pauseTime; //课程  历史暂停时间
    /**
     * TaskRecommendInfo also has a tag field. Both are Strings, so compare them with equals rather
     * than ==.
     */
    private String tag;  //课程 是否标注 限免  1限免  2 不限免
    private String exemption ; //学霸课中 针对是否收取费用
    private String userIsMember; //是否是会员   0 不是  1 是
    private String nativeTaskLock;  //锁定状态  单课易错题状态
    private String lessonIsLock;   //锁定状态  单课练习状态
    private String isCorrect;  //是否批改   0未批改  1批改
    /**
     * This field has no initializer, so it stays null until it is set. A caller that wants the
     * default named in the note must apply it itself.
     */
    private String taskMode;  //任务模式标识：1-新版 2-旧版  （当taskType不为单课易错题时，该属性为空，默认“1”）
    /**
     * Because this is a String, the greater-than-zero check described beside it needs parsing
     * first, and the caller must handle a null or non-numeric value.
     */
    private String exerciseCount;  //题目数量（新版生效, 当返回值为>0时接口返回值中exerciseId不为空，此时旧版exerciseId无意义，无需使用）
    private String firstExerciseId; //第一个待答题目id（新版生效）
    private String exerciseId;  //题目id（新版生效编辑时）
    /**
     * Returned by reference and never copied. It is not included in toString.
     */
    private TaskData taskData;  //作业模块task略图数据
    /**
     * Returns id, or taskId when id is null or the empty string. It reads the taskId field
     * directly rather than calling getTaskId, so the two getters never recurse. Examples: id=null
     * and taskId="14" gives "14"; id="" and taskId="14" gives "14"; id="14" gives "14" whatever
     * taskId holds. When both are missing, the result is whatever taskId holds, which may be null.
     */
    public String getId() {
        return id == null || id.equals("")? taskId : id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getLessonIsLock() {
        return lessonIsLock;
    }

    public void setLessonIsLock(String lessonIsLock) {
        this.lessonIsLock = lessonIsLock;
    }

    public String getNativeTaskLock() {
        return nativeTaskLock;
    }

    public void setNativeTaskLock(String nativeTaskLock) {
        this.nativeTaskLock = nativeTaskLock;
    }

    /**
     * Changing id also changes what getTaskId returns whenever taskId is null or empty, because
     * that getter falls back on this field.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Works the other way round from getId: returns taskId unless it is null or empty, and in that
     * case returns id. Example: taskId="" and id="14" gives "14".
     */
    public String getTaskId() {
        return taskId == null || taskId.equals("") ? id : taskId;
    }

    /**
     * Changing taskId also changes what getId returns whenever id is null or empty.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskCoverURL() {
        return taskCoverURL;
    }

    public void setTaskCoverURL(String taskCoverURL) {
        this.taskCoverURL = taskCoverURL;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getSpecificType() {
        return specificType;
    }

    public void setSpecificType(String specificType) {
        this.specificType = specificType;
    }

    public String getIsAnalysis() {
        return isAnalysis;
    }

    public void setIsAnalysis(String isAnalysis) {
        this.isAnalysis = isAnalysis;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getLearningProcess() {
        return learningProcess;
    }

    public void setLearningProcess(String learningProcess) {
        this.learningProcess = learningProcess;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getFrontCoverURL() {
        return frontCoverURL;
    }

    public void setVideoCoverURL(String videoCoverURL) {
        this.videoCoverURL = videoCoverURL;
    }

    public String getVideoCoverURL() {
        return videoCoverURL;
    }

    public void setFrontCoverURL(String frontCoverURL) {
        this.frontCoverURL = frontCoverURL;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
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

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }

    public String getShowLevel() {
        return showLevel;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public List<Unit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<Unit> unitList) {
        this.unitList = unitList;
    }

    public String getShareToUnlock() {
        return shareToUnlock;
    }

    public void setShareToUnlock(String shareToUnlock) {
        this.shareToUnlock = shareToUnlock;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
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

    public String getUserIsMember() {
        return userIsMember;
    }

    public void setUserIsMember(String userIsMember) {
        this.userIsMember = userIsMember;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getTaskMode() {
        return taskMode;
    }

    public void setTaskMode(String taskMode) {
        this.taskMode = taskMode;
    }

    public String getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(String exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public String getFirstExerciseId() {
        return firstExerciseId;
    }

    public void setFirstExerciseId(String firstExerciseId) {
        this.firstExerciseId = firstExerciseId;
    }

    public TaskData getTaskData() {
        return taskData;
    }

    public void setTaskData(TaskData taskData) {
        this.taskData = taskData;
    }

    /**
     * Prints the raw id and taskId fields, not the fallback results of the getters, so an empty id
     * appears as '' even when getId would return taskId. Fields declared after persons, from
     * pauseTime through taskData, are not printed. unitList is printed through the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "TaskInfo{" +
                "id='" + id + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskCoverURL='" + taskCoverURL + '\'' +
                ", videoCoverURL='" + videoCoverURL + '\'' +
                ", taskType='" + taskType + '\'' +
                ", specificType='" + specificType + '\'' +
                ", sort='" + sort + '\'' +
                ", isLock='" + isLock + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", learningProcess='" + learningProcess + '\'' +
                ", unitList=" + unitList +
                ", introText='" + introText + '\'' +
                ", frontCoverURL='" + frontCoverURL + '\'' +
                ", periodId='" + periodId + '\'' +
                ", periodName='" + periodName + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", subjectID='" + subjectID + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", status='" + status + '\'' +
                ", isFavorite='" + isFavorite + '\'' +
                ", difficultyLevel='" + difficultyLevel + '\'' +
                ", showLevel='" + showLevel + '\'' +
                ", isAnalysis='" + isAnalysis + '\'' +
                ", shareToUnlock='" + shareToUnlock + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", days='" + days + '\'' +
                ", persons='" + persons + '\'' +
                '}';
    }
}
