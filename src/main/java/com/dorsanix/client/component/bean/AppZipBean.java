/*
 * Read-only description of a set of web app packages: the outer object wraps serviceResult, which
 * holds a list of WebAppsBean entries. Each entry names a package by id, name, type and package
 * name. It also gives the version and version id, the zip path, online URL, local path and file
 * hash, and carries an index flag and two switches. With no setters, values arrive only through
 * direct field writes such as reflection-based mapping.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;
import java.util.List;

public class AppZipBean implements Serializable {
    private ServiceResultBean serviceResult;

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        /**
         * Nothing initializes this list, so it stays null when no value is written into it;
         * callers must check for null before iterating.
         */
        private List<WebAppsBean> webApps;

        public List<WebAppsBean> getWebApps() {
            return webApps;
        }

        public static class WebAppsBean implements Serializable {
            private String software_id;
            private String software_name;
            private String software_type;
            private String app_package_name;
            private String version;
            private String version_id;
            private String zip_path;
            private String webapp_url;
            private String local_path;
            private String file_hash_code;
            /**
             * Primitive int, so an unwritten index_flag reads as 0, the same as an explicit 0.
             */
            private int index_flag;
            /**
             * Both switches are primitive booleans, so an unwritten value reads as false.
             */
            private boolean force_update;
            private boolean using_online_url;

            public String getSoftware_id() {
                return software_id;
            }

            public String getSoftware_name() {
                return software_name;
            }

            public String getSoftware_type() {
                return software_type;
            }

            public String getApp_package_name() {
                return app_package_name;
            }

            public String getVersion() {
                return version;
            }

            public String getVersion_id() {
                return version_id;
            }

            public String getZip_path() {
                return zip_path;
            }

            public String getWebapp_url() {
                return webapp_url;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getFile_hash_code() {
                return file_hash_code;
            }

            public int getIndex_flag() {
                return index_flag;
            }

            public boolean isForce_update() {
                return force_update;
            }

            public boolean isUsing_online_url() {
                return using_online_url;
            }
        }
    }
}
