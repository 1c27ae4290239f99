/*
 * Public fields with no accessors; callers read and write the activity data directly.
 */
package com.dralatec.happylearn.model.bean;

public class Party {
    // 用户参与的活动id
    public String active_id;
    // 用户参与的活动名称
    public String active_name;
    // 用户参与的活动类型
    public int active_type;
    // 用户参与的活动签到总天数
    public int active_total_days;
}
