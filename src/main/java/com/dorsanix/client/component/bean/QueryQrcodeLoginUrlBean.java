/*
 * Reply for QR-code login. Besides opFlag and error, serviceResult is a list rather than a single
 * object, and each entry pairs a code with a login URL.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;
import java.util.List;

public class QueryQrcodeLoginUrlBean implements Serializable {
    private boolean opFlag;
    private String error;
    private List<ServiceResultBean> serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getError() {
        return error;
    }

    /**
     * Null unless the reply filled it; an empty list means no entries.
     */
    public List<ServiceResultBean> getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private String code;
        private String loginUrl;

        public String getCode() {
            return code;
        }

        public String getLoginUrl() {
            return loginUrl;
        }
    }
}
