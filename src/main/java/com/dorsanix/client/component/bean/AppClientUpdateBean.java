/*
 * Read-only holder of an app update reply: the outer object wraps a nested serviceResult whose
 * fields give a version string, an inner version number, a file URL, a file hash and a remark.
 * There are no setters or constructors, so values arrive only through direct writes to the private
 * fields, as reflection-based mapping does.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class AppClientUpdateBean implements Serializable {
    private ServiceResultBean serviceResult;

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private String current_version;
        private int current_inner_version;
        private String app_file_url;
        private String file_hash_code;
        private String remark;

        public String getCurrent_version() {
            return current_version;
        }

        public int getCurrent_inner_version() {
            return current_inner_version;
        }

        public String getApp_file_url() {
            return app_file_url;
        }

        public String getFile_hash_code() {
            return file_hash_code;
        }

        public String getRemark() {
            return remark;
        }
    }
}
