/*
 * Holds one line of version update notes in its single introduce field.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 版本更新说明的一条。
 */
public class UpdateInfoEntity {

    private String introduce;

    public String getIntroduce() {
        return introduce;
    }
}
