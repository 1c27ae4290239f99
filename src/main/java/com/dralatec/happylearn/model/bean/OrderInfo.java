/*
 * Serializable, read-only holder for one order row: id, item name, image, score, content and
 * creation time, all strings. score and createAt need parsing before any arithmetic or date
 * comparison, and every field stays null until populated.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 积分兑换的订单。
 */
public class OrderInfo implements Serializable {

    private String orderId;
    private String goodsName;
    private String imgHome;
    private String score;
    private String content;
    private String createAt;

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgHome() {
        return imgHome;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }
}
