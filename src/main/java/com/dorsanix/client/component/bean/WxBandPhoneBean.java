/*
 * Reply envelope with opFlag and error, whose serviceResult returns a code and a token. Either may
 * be null when the reply leaves it out.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class WxBandPhoneBean implements Serializable {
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
        private String code;
        private String token;

        public String getCode() {
            return code;
        }

        public String getToken() {
            return token;
        }
    }
}
