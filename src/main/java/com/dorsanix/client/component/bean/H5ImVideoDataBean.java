/*
 * Carries one string, call_type, set and read through a plain getter and setter.
 */
package com.dorsanix.client.component.bean;

public class H5ImVideoDataBean {
    private String call_type;

    public String getCall_type() {
        return call_type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }
}
