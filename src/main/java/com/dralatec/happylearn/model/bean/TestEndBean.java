/*
 * Holds the result of one finished answer round: how many answers were correct, the total score
 * and how many attempts remain.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class TestEndBean implements Serializable {
    private int  correctCount;  //答题正确个数

    private int totalScores;  //答题总分数

    /**
     * Because -1 means no limit, a check for exhausted attempts must test for 0 exactly and not
     * for a value of 0 or below. A value that was never set also reads 0.
     */
    private int remainAttempts;  //剩余答题次数（答题次数为-1时无限制）

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalScores() {
        return totalScores;
    }

    public void setTotalScores(int totalScores) {
        this.totalScores = totalScores;
    }

    public int getRemainAttempts() {
        return remainAttempts;
    }

    public void setRemainAttempts(int remainAttempts) {
        this.remainAttempts = remainAttempts;
    }
}
