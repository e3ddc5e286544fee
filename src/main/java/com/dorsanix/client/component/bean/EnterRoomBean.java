/*
 * Read-only reply: opFlag marks the call's outcome and serviceResult carries three boolean
 * switches, allowEnter, inBlacklist and encriptyRoom. Each switch reads as false when no value is
 * written.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class EnterRoomBean implements Serializable {
    private boolean opFlag;
    private ServiceResultBean serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private boolean allowEnter;
        private boolean inBlacklist;
        private boolean encriptyRoom;

        public boolean isAllowEnter() {
            return allowEnter;
        }

        public boolean isInBlacklist() {
            return inBlacklist;
        }

        public boolean isEncriptyRoom() {
            return encriptyRoom;
        }
    }
}
