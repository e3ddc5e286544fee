/*
 * Wraps a success flag, reason and error code around a nested payload with one integer height; all
 * fields are public and unvalidated.
 */
package com.dorsanix.client.component.bean;

public class ConfigAppNavrResult {

    /**
     * success : true
     * data : {"navibarHeight":0}
     * reason :
     * errorCode :
     */

    public boolean success;
    public DataBean data;
    public String reason;
    public String errorCode;

    public static class DataBean {
        public int navibarHeight;
        /**
         * This is DataBean's only constructor, so DataBean has no no-argument constructor.
         */
        public DataBean(int navibarHeight) {
            this.navibarHeight = navibarHeight;
        }
    }
}
