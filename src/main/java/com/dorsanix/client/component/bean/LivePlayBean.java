/*
 * Reply whose serviceResult is a plain string rather than a nested object.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class LivePlayBean implements Serializable {
    private String serviceResult;

    public String getServiceResult() {
        return serviceResult;
    }
}
