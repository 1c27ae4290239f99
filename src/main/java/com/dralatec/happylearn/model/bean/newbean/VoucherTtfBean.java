/*
 * Holds one voucher record with every field kept as a String, so numeric values such as threshold,
 * volume and score, and all dates, arrive unparsed and must be converted by the caller. Two sets
 * of timestamps exist side by side, the *_at fields and the time_* fields, and each set is filled
 * separately from its own key.
 */
package com.dralatec.happylearn.model.bean.newbean;

public class VoucherTtfBean {

    public String id;
    public String create_at;
    public String update_at;
    public String create_by;
    public String update_by;
    public String status;
    public String user_id;
    public String type;
    public String start_at;
    public String end_at;
    public String order_id;
    public String voucher_order_id;
    public String goods_name;
    public String goods_id;
    public String img_home;
    public String for_lesson;
    public String for_vip;
    public String used_at;
    public String content;
    public String threshold;
    public String volume;
    public String web_desc;
    public String score;
    public String experience_period;
    public String time_start;
    public String time_end;
    public String time_create;
    public String time_update;
    public String time_used;

}
