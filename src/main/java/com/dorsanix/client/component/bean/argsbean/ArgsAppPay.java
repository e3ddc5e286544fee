/*
 * Arguments naming a type and a pay type, both free-form strings.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsAppPay {
    private String type;
    private String payType;

    public String getType() {
        return type;
    }

    public String getPayType() {
        return payType;
    }
}
