/*
 * Reply carrying client configuration. opFlag, error and errorMsg report the outcome.
 * serviceResult holds two switches: whether to use a websocket and whether to use encryption.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class QueryAppClientInfoBean implements Serializable {
    private boolean opFlag;
    private String error;
    private String errorMsg;
    private ServiceResultBean serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        /**
         * Both switches are primitives, so they read false when the reply omits them.
         */
        private boolean useWebsocket;
        private boolean useEncryption;

        public boolean isUseWebsocket() {
            return useWebsocket;
        }

        public boolean isUseEncryption() {
            return useEncryption;
        }
    }
}
