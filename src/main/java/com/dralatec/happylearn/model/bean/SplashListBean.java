/*
 * Read-only holder for one launch-screen ad: image, target url, text and banner type. It has no
 * setters, so its values can only be filled from outside normal calls, for example by a JSON
 * parser.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 启动页广告。
 */
public class SplashListBean {

    private String img;
    private String url;
    private String content;
    private String bannerType;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getBannerType() {
        return bannerType;
    }
}
