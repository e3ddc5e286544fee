/*
 * Read-only, Serializable reply of a flag, an error and a plain string result, filled only by
 * reflection.
 */
package com.dorsanix.client.component.bean.sildimenubean;

import java.io.Serializable;

public class RefreshOrgBen implements Serializable {
    private boolean opFlag;
    private String error;
    private String serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getError() {
        return error;
    }

    public String getServiceResult() {
        return serviceResult;
    }
}
