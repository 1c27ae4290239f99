/*
 * Mutable holder for one subject's entry, with a getter and setter for each field. flawCounts is a
 * string, so a count such as "3" needs Integer.parseInt before any arithmetic.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 错题本的一个学科：学科 id、名称和错题数。
 */
public class ErrorHomeItem {

    private String subjectId;
    private String name;
    private String flawCounts;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlawCounts() {
        return flawCounts;
    }

    public void setFlawCounts(String flawCounts) {
        this.flawCounts = flawCounts;
    }
}
