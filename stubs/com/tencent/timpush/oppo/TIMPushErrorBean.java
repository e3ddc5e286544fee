// Stand-in for the TIMPush OPPO plugin's result bean (obfuscated setters a(..)): an error code and a message or token.
package com.tencent.timpush.oppo;

public class TIMPushErrorBean {
    private long errorCode;
    private String data;

    public void a(long errorCode) {
        this.errorCode = errorCode;
    }

    public void a(String data) {
        this.data = data;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }
}
