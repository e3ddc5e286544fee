/*
 * Arguments carrying a single token string, null when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsAppQrLogin {
    private String token;

    public String getToken() {
        return token;
    }
}
