/*
 * Mutable holder for one invited friend, with a getter and setter for each field. id is a
 * primitive int, so it reads 0 when never set. hasCollect is a string flag, so callers must
 * compare it with equals, not ==.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 邀请的好友，hasCollect 为 "1" 时奖励已领取。
 */
public class InviteReceiveInfo {

    private int id;
    private String alias;
    private String mobile;
    private String hasCollect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(String hasCollect) {
        this.hasCollect = hasCollect;
    }
}
