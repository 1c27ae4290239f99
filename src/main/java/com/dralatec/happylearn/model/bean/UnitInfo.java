/*
 * Mutable holder for one content unit of a task or an exercise. It holds the parent ids, media
 * type, a resource link and text content, and every field has both a getter and a setter.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 任务或习题的一个单元：mediaType 1 图片、2 文字、3 音频、5 视频。
 */
public class UnitInfo implements Serializable {

    private String taskId;
    private String exerciseId;
    /**
     * mediaType is a string, so the codes in the class note must be compared as text, for example
     * "5" rather than 5.
     */
    private String mediaType;
    private String resourceLink;
    private String textContent;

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

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getResourceLink() {
        return resourceLink;
    }

    public void setResourceLink(String resourceLink) {
        this.resourceLink = resourceLink;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
