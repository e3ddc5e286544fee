/*
 * Read-only, reflection-filled reply whose only field is a nested result with caid, id, name and
 * portrait strings; each level is Serializable, so the object serializes whole.
 */
package com.dorsanix.client.component.bean.sildimenubean;

import java.io.Serializable;

/**
 * The logged-in doctor and his current organisation.
 */
public class HumanOrganizationBean implements Serializable {
    private ServiceResultBean serviceResult;

    /**
     * Returns null when the parsed input had no serviceResult, before any nested name can be read.
     */
    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private String caid;
        private String id;
        private String name;
        private String portrait;

        public String getCaid() {
            return caid;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public static class DataOwnerOrgListBean implements Serializable {
        }
    }
}
