/*
 * Holds one assessment question or one segment of it: its type, options, correct answers, media
 * content, and the user's chosen answers and time spent. The nested textContents list uses this
 * same class, so a question can carry a tree of content segments, and every element must itself be
 * serializable.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 测评的一道题（或题目的一段内容）。
 */
public class SequenceBean implements Serializable {

    private int taskId;
    private String taskName;
    private int type;
    /**
     * These three lists start empty rather than null. Their getters return the live lists, so any
     * change made through a getter changes this bean.
     */
    private List<String> options = new ArrayList<>();
    private List<String> answers = new ArrayList<>();
    private List<SequenceBean> textContents = new ArrayList<>();
    private int mediaType;
    private String textContent;
    private String resourceLink;
    /**
     * Unlike the lists above, userAnswer starts as null until it is set. Its entries are Integers,
     * while answers holds Strings.
     */
    private List<Integer> userAnswer;
    private int timeSpent;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getOptions() {
        return options;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public List<SequenceBean> getTextContents() {
        return textContents;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getResourceLink() {
        return resourceLink;
    }

    public void setResourceLink(String resourceLink) {
        this.resourceLink = resourceLink;
    }

    public List<Integer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<Integer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }
}
