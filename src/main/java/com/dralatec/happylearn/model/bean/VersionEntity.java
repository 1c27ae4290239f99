/*
 * Describes an available app version with its code, info text, download url and force-update flag.
 * Every field, even versionCode and isForceUpdate, is a string, so callers compare text rather
 * than numbers or booleans.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 新版本：code 为空时没有新版本。
 */
public class VersionEntity {

    private String code;
    private String versionCode;
    private String info;
    private String url;
    private String isForceUpdate;

    public String getCode() {
        return code;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }
}
