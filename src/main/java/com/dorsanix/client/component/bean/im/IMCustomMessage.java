/*
 * Mirror of a received custom message, filled through setters. Unlike IMC2CMessage, its CustomElem
 * can be read back through getters, so the custom payload string can be inspected after the object
 * is built.
 */
package com.dorsanix.client.component.bean.im;

/**
 * A received custom message, as sent to the H5 page.
 */
public class IMCustomMessage {
    private String msgId;
    private String sender;
    private String userId;
    private long timestamp;
    private boolean isRevoked;
    private CustomElem customElem;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsRevoked(boolean isRevoked) {
        this.isRevoked = isRevoked;
    }

    /**
     * Returns null until setCustomElem has been called.
     */
    public CustomElem getCustomElem() {
        return customElem;
    }

    public void setCustomElem(CustomElem customElem) {
        this.customElem = customElem;
    }

    /**
     * Holds the custom payload triple; only data has a getter, so desc and extension are written
     * here solely for reflection-based output.
     */
    public static class CustomElem {
        private String data;
        private String desc;
        private String extension;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }
}
