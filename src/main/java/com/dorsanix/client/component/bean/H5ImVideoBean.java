/*
 * Pairs an action type with its data string as one message from the page.
 */
package com.dorsanix.client.component.bean;

public class H5ImVideoBean {
    private String actionType;
    private String data;

    public String getActionType() {
        return actionType;
    }

    public String getData() {
        return data;
    }
}
