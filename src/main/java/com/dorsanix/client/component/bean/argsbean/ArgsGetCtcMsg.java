/*
 * Arguments naming a user, an integer count, and lastMsg, whose msgId serves as the reference
 * message. lastMsg is null when absent and count is 0.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsGetCtcMsg {
    private String userId;
    private int count;
    private LastMsgBean lastMsg;

    public String getUserId() {
        return userId;
    }

    public int getCount() {
        return count;
    }

    public LastMsgBean getLastMsg() {
        return lastMsg;
    }

    public static class LastMsgBean {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}
