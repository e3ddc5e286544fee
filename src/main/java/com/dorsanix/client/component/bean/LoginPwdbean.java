/*
 * Reply to a password login. opFlag tells whether it succeeded and error carries the failure text.
 * serviceResult holds the token, a message and a weakPassword flag.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class LoginPwdbean implements Serializable {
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
        private String token;
        private String msg;
        /**
         * Primitive, so it stays false unless the reply sets it.
         */
        private boolean weakPassword;

        public String getToken() {
            return token;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isWeakPassword() {
            return weakPassword;
        }
    }
}
