/*
 * Holds one card record: an int type and id, two long values createAt and endAt, and string fields
 * for goods name, score, canUse, volume, content, experience period, orderId, forLesson and
 * forVip. It is Serializable and has accessors only, with no toString, so printing an instance
 * shows the default Object text.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class CardInfo implements Serializable{
    /**
     * type and id are ints and default to 0, so a 0 cannot be told apart from a value never set.
     */
    private int type;
    /**
     * endAt and createAt are longs with no unit fixed here; both default to 0.
     */
    private long endAt;
    private String forLesson;
    private String forVip;
    private String imgHome;
    private int id;
    private long createAt;
    private String score;
    private String goodsName;
    /**
     * canUse is a string, not a boolean, so callers compare its text rather than test it directly.
     */
    private String canUse;
    private String volume;

    private String content;


    private String experiencePeriod;//体验期


    public String getExperiencePeriod() {
        return experiencePeriod;
    }

    public void setExperiencePeriod(String experiencePeriod) {
        this.experiencePeriod = experiencePeriod;
    }
    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
    public String getCanUse() {
        return canUse;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }

    /**
     * orderId is declared among the accessors rather than with the other fields, but behaves like
     * them.
     */
    private String orderId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImgHome() {
        return imgHome;
    }

    public void setImgHome(String imgHome) {
        this.imgHome = imgHome;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public String getForVip() {
        return forVip;
    }

    public void setForVip(String forVip) {
        this.forVip = forVip;
    }

    public String getForLesson() {
        return forLesson;
    }

    public void setForLesson(String forLesson) {
        this.forLesson = forLesson;
    }

}
