/*
 * Holds one member configuration entry: its id, detail and evaluation image URLs, two timestamps,
 * and integer state and grade values.
 */
package com.dralatec.happylearn.model.bean.newbean;

public class MemVipDescBean {

    public String create_time;
    public String operation_time;
    public String image_url_detail;
    public String image_url_evaluate;
    public String member_conf_id;
    public int state;
    public int grade_dept;

}
