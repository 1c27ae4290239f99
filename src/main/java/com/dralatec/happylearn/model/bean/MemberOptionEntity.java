/*
 * Serializable, mutable holder for one membership option, with a getter and setter for each field.
 * It mixes types: id, period, gradeDept, recommend and subjectId are primitive ints that read 0
 * when unset, price is a double, and discountPrice, androidExpirationDiscountPrice and diffDays
 * are strings. Being Serializable, an option can be handed whole to another component.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 会员选项：价格、期限（月）和优惠。
 */
public class MemberOptionEntity implements Serializable {

    private int id;
    private String name;
    /**
     * A primitive int, so an absent period reads as 0, not null.
     */
    private int period;
    /**
     * price is numeric while discountPrice is text, so comparing them needs Double.parseDouble on
     * the discount first; for example, "19.9" becomes 19.9.
     */
    private double price;
    private String discountPrice;
    private String androidExpirationDiscountPrice;
    private String diffDays;
    private int gradeDept;
    /**
     * hasOpen and openEndAt are strings; openEndAt is not a parsed date, so comparing it with the
     * current time requires parsing at the caller.
     */
    private String hasOpen;
    private String openEndAt;
    private int recommend;
    private int subjectId;
    private String subjectName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getAndroidExpirationDiscountPrice() {
        return androidExpirationDiscountPrice;
    }

    public void setAndroidExpirationDiscountPrice(String androidExpirationDiscountPrice) {
        this.androidExpirationDiscountPrice = androidExpirationDiscountPrice;
    }

    public String getDiffDays() {
        return diffDays;
    }

    public void setDiffDays(String diffDays) {
        this.diffDays = diffDays;
    }

    public int getGradeDept() {
        return gradeDept;
    }

    public void setGradeDept(int gradeDept) {
        this.gradeDept = gradeDept;
    }

    public String getHasOpen() {
        return hasOpen;
    }

    public void setHasOpen(String hasOpen) {
        this.hasOpen = hasOpen;
    }

    public String getOpenEndAt() {
        return openEndAt;
    }

    public void setOpenEndAt(String openEndAt) {
        this.openEndAt = openEndAt;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
