/*
 * Wraps a message whose timestamp arrives as text in a server field and a client field, and turns
 * them into one long through MessageBean.getTime. getTime pads short digit strings to 13
 * characters, prefers a positive server value, falls back to the client value, then to 0.
 */
package com.dorsanix.client.component.bean;

import android.text.TextUtils;

public class ImMessageBean {

    /**
     * message : {"clientTime":"1532074154768","serverTime":"1532074155453"}
     */
    private static final String BULING = "0000000000000";
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ImMessageBean{" +
                "message=" + message +
                '}';
    }

    public static class MessageBean {
        /**
         * clientTime : 1532074154768
         * serverTime : 1532074155453
         */

        private String clientTime;
        private String serverTime;
        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getClientTime() {
            return clientTime;
        }

        public void setClientTime(String clientTime) {
            this.clientTime = clientTime;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        /**
         * Side effect: padded strings are written back into the fields, so later getters and
         * toString return the 13-character form.
         */
        public long getTime() {
            if (!TextUtils.isEmpty(serverTime)) {
                // Example: "1532074154" (10 digits) becomes "1532074154000"; strings of 13 or more
                // characters are left unchanged.
                if (serverTime.length() < 13) {
                    serverTime = (serverTime + ImMessageBean.BULING).substring(0, 13);
                }
            }
            if (!TextUtils.isEmpty(clientTime)) {
                if (clientTime.length() < 13) {
                    clientTime = (clientTime + ImMessageBean.BULING).substring(0, 13);
                }
            }
            // A null, non-numeric or out-of-long-range serverTime throws here and is logged; that
            // case and a parsed value of 0 or less both fall through to clientTime.
            try {
                long time = Long.parseLong(serverTime);
                if (time > 0) {
                    return time;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // clientTime is returned even when zero or negative; only a second parse failure
            // reaches the final 0.
            try {
                return Long.parseLong(clientTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "MessageBean{" +
                    "clientTime='" + clientTime + '\'' +
                    ", serverTime='" + serverTime + '\'' +
                    '}';
        }
    }
}
