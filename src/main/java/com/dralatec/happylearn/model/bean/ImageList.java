/*
 * Serializable, mutable holder for a banner slide, with a string getter and setter for every
 * field. content stays a plain string here, so any parsing happens at the caller, and a malformed
 * value only fails there. Two image fields, img and androidImg, are stored independently.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 轮播图，content 为跳转目标的 JSON（BannerContent）。
 */
public class ImageList implements Serializable {

    private String id;
    private String type;
    private String img;
    /**
     * Independent of img; setting one leaves the other unchanged.
     */
    private String androidImg;
    private String title;
    private String url;
    /**
     * bannerType and type are separate strings, and neither setter validates its value.
     */
    private String bannerType;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAndroidImg() {
        return androidImg;
    }

    public void setAndroidImg(String androidImg) {
        this.androidImg = androidImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
