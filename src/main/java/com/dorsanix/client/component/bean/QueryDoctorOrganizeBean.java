/*
 * Reply carrying a list of organizations under serviceResult.data. Each entry pairs an organizeId
 * with a caOrganizeId and its name. All three nesting levels are Serializable, so the whole reply
 * can be passed or stored as one object.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;
import java.util.List;

public class QueryDoctorOrganizeBean implements Serializable {
    private ServiceResultDTO serviceResult;

    public ServiceResultDTO getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultDTO implements Serializable {
        private List<DataDTO> data;

        /**
         * No default list is created, so this is null when the reply has no data.
         */
        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO implements Serializable {
            private String caOrganizeId;
            private String caOrganizeName;
            private String organizeId;

            public String getCaOrganizeId() {
                return caOrganizeId;
            }

            public String getCaOrganizeName() {
                return caOrganizeName;
            }

            public String getOrganizeId() {
                return organizeId;
            }
        }
    }
}
