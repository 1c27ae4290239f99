/*
 * Carries one exercise answer record as string fields plus an int selection value; it is
 * Serializable, and every accessor stores or returns its field unchanged.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class AnswerInfo implements Serializable {

    private String id;// 主键id

    /**
     * taskId and exerciseId are both held as strings; no parsing or format check happens here.
     */
    private String taskId;
    private String exerciseId;
    private String numberPattern;
    private String exerciseType;
    private String resourceLink;
    private String standardAnswer ;
    private String paragraph;
    private  String mediaType;
    private  String introduce ;
    /**
     * Select starts at 1 for each new instance, so an object never passed through setSelect still
     * reports 1 from getSelect.
     */
    private int Select = 1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getNumberPattern() {
        return numberPattern;
    }

    public void setNumberPattern(String numberPattern) {
        this.numberPattern = numberPattern;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getResourceLink() {
        return resourceLink;
    }

    public void setResourceLink(String resourceLink) {
        this.resourceLink = resourceLink;
    }

    public String getStandardAnswer() {
        return standardAnswer;
    }

    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public String toString() {
        // The label in this text is UnswerInfo, not the class name, and exerciseId and Select are
        // left out, so log searches must use that label and cannot read those two fields from it.
        return "UnswerInfo{" +
                "id='" + id + '\'' +
                ", taskId='" + taskId + '\'' +
                ", numberPattern='" + numberPattern + '\'' +
                ", exerciseType='" + exerciseType + '\'' +
                ", resourceLink='" + resourceLink + '\'' +
                ", standardAnswer='" + standardAnswer + '\'' +
                ", paragraph='" + paragraph + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", introduce='" + introduce + '\'' +
                '}';
    }

    public int getSelect() {
        return Select;
    }

    /**
     * Writes the capitalised field Select; the parameter differs only by case, so no this
     * qualifier is needed.
     */
    public void setSelect(int select) {
        Select = select;
    }
}
