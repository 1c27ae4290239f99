/*
 * Holds one answer segment as two read-only strings, a type code and its introduce text, both null
 * until populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 题目答案的一段，type 为 "2" 时是输入框。
 */
public class AnswerContent {

    private String type;
    private String introduce;

    public String getType() {
        return type;
    }

    public String getIntroduce() {
        return introduce;
    }
}
