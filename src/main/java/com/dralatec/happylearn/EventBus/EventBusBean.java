/*
 * Message object whose code is fixed at construction. message and mg1 can come from the
 * three-argument constructor or be set afterwards, and the message is read back through
 * getMessage.
 */
package com.dralatec.happylearn.EventBus;

/**
 * EventBus 消息：code 标识消息，message、mg1 为附带内容。
 */
public class EventBusBean {

    private int code;
    private String message;
    private String mg1;

    public EventBusBean(int code) {
        this.code = code;
    }

    public EventBusBean(int code, String message, String mg1) {
        this.code = code;
        this.message = message;
        this.mg1 = mg1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMg1(String mg1) {
        this.mg1 = mg1;
    }
}
