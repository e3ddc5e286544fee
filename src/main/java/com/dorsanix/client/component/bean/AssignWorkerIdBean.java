/*
 * Read-only reply holding a success flag and a nested serviceResult whose single data string
 * carries the returned value.
 */
package com.dorsanix.client.component.bean;

public class AssignWorkerIdBean {
    private boolean opFlag;
    private ServiceResultBean serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean {
        private String data;

        public String getData() {
            return data;
        }
    }
}
