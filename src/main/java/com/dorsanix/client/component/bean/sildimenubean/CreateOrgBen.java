/*
 * Read-only reply of a success flag, an error string and a nested result with one caid string,
 * filled only by reflection; both classes are Serializable, so the whole object can be serialized.
 */
package com.dorsanix.client.component.bean.sildimenubean;

import java.io.Serializable;

public class CreateOrgBen implements Serializable {
    private boolean opFlag;
    private String error;
    private ServiceResultBean serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getError() {
        return error;
    }

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private String caid;

        public String getCaid() {
            return caid;
        }
    }
}
