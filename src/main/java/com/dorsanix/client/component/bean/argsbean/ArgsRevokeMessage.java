/*
 * Arguments carrying one message id, null when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsRevokeMessage {
    private String msgId;

    public String getMsgId() {
        return msgId;
    }
}
