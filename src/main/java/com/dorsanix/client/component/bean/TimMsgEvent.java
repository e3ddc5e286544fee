/*
 * Wraps one IM message element together with a MessageType tag. The constructor used decides which
 * of the two element fields gets filled; the setters can later fill or replace either one.
 */
package com.dorsanix.client.component.bean;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;

/**
 * 消息类
 */
public class TimMsgEvent {
    private V2TIMElem timElem;
    private V2TIMCustomElem customElem;
    private MessageType messageType;

    public TimMsgEvent() {
    }

    public TimMsgEvent(V2TIMElem timElem, MessageType messageType) {
        this.timElem = timElem;
        this.messageType = messageType;
    }

    /**
     * Java picks the constructor by the argument's static type. A V2TIMCustomElem argument lands
     * only in customElem and leaves timElem null; the other constructor does the reverse.
     */
    public TimMsgEvent(V2TIMCustomElem timCustomElem, MessageType messageType) {
        this.customElem = timCustomElem;
        this.messageType = messageType;
    }


    public V2TIMElem getTimElem() {
        return timElem;
    }

    public void setTimElem(V2TIMElem timElem) {
        this.timElem = timElem;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public void setCustomElem(V2TIMCustomElem customElem) {
        this.customElem = customElem;
    }

    @Override
    public String toString() {
        return "{" +
                "\"timElem\":" + timElem +
                ",\"customElem\":" + customElem +
                ",\"messageType\":" + messageType +
                "}";
    }

    public enum MessageType {
        MESSAGETEXT, MESSAGECUSTOM
    }
}
