/*
 * Immutable triple of a success flag, a type string and a message, fixed in the constructor and
 * read through getters; the strings may be null.
 */
package com.dorsanix.client.component.bean.event;

/**
 * Result of a WeChat payment / mini program.
 */
public class PayWxEvent {
    private boolean opFlag;
    private String type;
    private String msg;

    public PayWxEvent(boolean opFlag, String type, String msg) {
        this.opFlag = opFlag;
        this.type = type;
        this.msg = msg;
    }

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
