/*
 * Wraps a task-detail response. code and message report the outcome, data holds the task itself,
 * and separate lists carry its units, answers, wrong answers, recommendations and loose strings.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情：任务、单元、答案、推荐内容。
 */
public class TaskData implements Serializable {

    /**
     * Nothing in this class checks code, so callers must inspect it before relying on the other
     * fields.
     */
    private int code;
    private String message;
    private TaskInfo data;
    /**
     * None of the lists is initialised, so each may be null until it is set. rcmdContentList has
     * no setter.
     */
    private List<UnitInfo> unitList;
    private List<AnswerInfo> answerList;
    private List<AnswerInfo> wrongList;
    private List<TaskRecommendInfo> rcmdContentList;
    private List<String> listStr;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public TaskInfo getData() {
        return data;
    }

    public List<UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public List<AnswerInfo> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerInfo> answerList) {
        this.answerList = answerList;
    }

    public List<AnswerInfo> getWrongList() {
        return wrongList;
    }

    public void setWrongList(List<AnswerInfo> wrongList) {
        this.wrongList = wrongList;
    }

    public List<TaskRecommendInfo> getRcmdContentList() {
        return rcmdContentList;
    }

    public List<String> getListStr() {
        return listStr;
    }

    public void setListStr(List<String> listStr) {
        this.listStr = listStr;
    }
}
