/*
 * Holds two Android link strings for a video advert; both stay null until populated, since there
 * are no setters.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 视频广告。
 */
public class AdvertInfo {

    private String androidUrl;
    private String androidVideoUrl;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAndroidVideoUrl() {
        return androidVideoUrl;
    }
}
