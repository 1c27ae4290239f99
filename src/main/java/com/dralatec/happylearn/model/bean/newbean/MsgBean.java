/*
 * Holds one message record: title, content, image URL, integer read and deal states, a scheduled
 * send time, and a related id whose kind is given by relate_id_type. Field names follow the
 * underscore-style keys of the reply, except periodId.
 */
package com.dralatec.happylearn.model.bean.newbean;

public class MsgBean {

    public String create_time;
    public String operation_time;
    public String msg_id;
    public String msg_task_id;
    public String msg_title;
    public String msg_content;
    public int state_read;
    public int state_deal;
    public String pre_send_time;
    public String msg_imag_url;
    public int relate_id_type;
    public String relate_id_value;
    public int push_type;

    public String periodId;//期数

}
