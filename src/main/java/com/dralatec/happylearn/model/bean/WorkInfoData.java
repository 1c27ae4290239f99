/*
 * Holds a student's homework summary, with every value kept as a String: total and finished
 * counts, a correct ratio, time used, whether the last item finished, its deadline and how many
 * are not yet marked. Nothing is derived here. A caller that computes progress from
 * finishHomeworkCount and totalHomeworkCount must parse both and handle null or empty text.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class WorkInfoData implements Serializable {

    /**
     * totalHomeworkCount : 0
     * finishHomeworkCount : 0
     * correctRation : ""
     * useTime" : "",
     * "lastHasFinish" : false,
     * "lastDeadTime" : "",
     * unCorrectCount":"" 未批改的个数
     */

    private String totalHomeworkCount;
    private String finishHomeworkCount;
    /**
     * Kept as text, and no division happens in this class.
     */
    private String correctRation;
    private String useTime;
    /**
     * This is a String, not a boolean, even though the sample shows false, so it has to be tested
     * by comparing text with equals.
     */
    private String lastHasFinish; // 是否有已经完成的作业
    private String lastDeadTime;// 上一个作业的 截止时间 如果没有 则取当前系统时间
    private String unCorrectCount;

    public String getTotalHomeworkCount() {
        return totalHomeworkCount;
    }

    public void setTotalHomeworkCount(String totalHomeworkCount) {
        this.totalHomeworkCount = totalHomeworkCount;
    }

    public String getFinishHomeworkCount() {
        return finishHomeworkCount;
    }

    public void setFinishHomeworkCount(String finishHomeworkCount) {
        this.finishHomeworkCount = finishHomeworkCount;
    }

    public String getCorrectRation() {
        return correctRation;
    }

    public void setCorrectRation(String correctRation) {
        this.correctRation = correctRation;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getLastHasFinish() {
        return lastHasFinish;
    }

    public void setLastHasFinish(String lastHasFinish) {
        this.lastHasFinish = lastHasFinish;
    }

    public String getLastDeadTime() {
        return lastDeadTime;
    }

    public void setLastDeadTime(String lastDeadTime) {
        this.lastDeadTime = lastDeadTime;
    }

    public String getUnCorrectCount() {
        return unCorrectCount;
    }

    public void setUnCorrectCount(String unCorrectCount) {
        this.unCorrectCount = unCorrectCount;
    }
}
