/*
 * Serializable, read-only holder for an item with three image URL fields (img, imgHome, imgInfo),
 * plus score and volumes kept as strings. It has no setters or constructor, so fields stay null
 * until populated reflectively. It can be passed whole as an Intent extra.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 积分商城的商品。
 */
public class ExchangeInfo implements Serializable {

    private String id;
    private String name;
    private String img;
    private String imgHome;
    private String imgInfo;
    private String score;
    private String content;
    private String volumes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getImgHome() {
        return imgHome;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getVolumes() {
        return volumes;
    }
}
