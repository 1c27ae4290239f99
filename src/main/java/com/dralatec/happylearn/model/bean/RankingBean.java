/*
 * The same read-only type serves as the outer result and as each nested entry in userProcessRanks,
 * so any field may be null at either level. score and rank are strings, so sorting them as text
 * puts "10" before "9"; parse them before ordering.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

/**
 * 活动排名，userProcessRanks 为排行榜。
 */
public class RankingBean {

    private String processTitle;
    private String userName;
    private String mobile;
    private String score;
    private String rank;
    private String img;
    private List<RankingBean> userProcessRanks;

    public String getProcessTitle() {
        return processTitle;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    public String getImg() {
        return img;
    }

    public List<RankingBean> getUserProcessRanks() {
        return userProcessRanks;
    }
}
