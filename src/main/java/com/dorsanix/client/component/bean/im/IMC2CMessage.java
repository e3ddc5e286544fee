/*
 * Write-only mirror of a received text message: fields are filled through setters and have no
 * getters, so they are read only by reflection, such as a JSON serializer.
 */
package com.dorsanix.client.component.bean.im;

/**
 * A received C2C text message, as sent to the H5 page.
 */
public class IMC2CMessage {
    private String msgId;
    private String sender;
    private String userId;
    private String nickName;
    private long timestamp;
    private boolean isRevoked;
    private TextElem textElem;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The setter name differs from the field name; field-based serialization keys on the field
     * isRevoked.
     */
    public void setIsRevoked(boolean isRevoked) {
        this.isRevoked = isRevoked;
    }

    public void setTextElem(TextElem textElem) {
        this.textElem = textElem;
    }

    /**
     * Nested so the text is serialized under its own textElem object rather than flat in the
     * message.
     */
    public static class TextElem {
        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }
}
