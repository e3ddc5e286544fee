/*
 * Holds a code string, a boolean flag and a service result as Serializable data; the result is
 * read back as Object but its setter only accepts a String.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class H5LogUploadResultBean implements Serializable {

    /**
     * code : 0
     * serviceResult : {"code":0,"msg":"成功"}
     * opFlag : true
     */

    private String code;
    private Object serviceResult;
    private boolean opFlag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getServiceResult() {
        return serviceResult;
    }

    public void setServiceResult(String serviceResult) {
        this.serviceResult = serviceResult;
    }

    public boolean isOpFlag() {
        return opFlag;
    }

    public void setOpFlag(boolean opFlag) {
        this.opFlag = opFlag;
    }
}
