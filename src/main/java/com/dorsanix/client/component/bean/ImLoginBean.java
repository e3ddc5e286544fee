/*
 * Wraps a reply whose serviceResult carries a user id and user signature. Both levels are
 * Serializable, so the whole tree serializes together.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class ImLoginBean implements Serializable {
    private ServiceResultBean serviceResult;

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private String userId;
        private String userSig;

        public String getUserId() {
            return userId;
        }

        public String getUserSig() {
            return userSig;
        }
    }
}
