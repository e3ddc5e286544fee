/*
 * Setter-only pair of a long sequence number and an integer type, one entry of IMConversation's
 * at-info list.
 */
package com.dorsanix.client.component.bean.im;

public class IMGroupAtInfo {
    private long seq;
    private int atType;

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }
}
