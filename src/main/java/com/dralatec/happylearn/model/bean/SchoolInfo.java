/*
 * Read-only school record; its only constructor fills name and type, so getId returns null on
 * instances built that way.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 学校。
 */
public class SchoolInfo {

    private String id;
    private String name;
    private int type;

    public SchoolInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
