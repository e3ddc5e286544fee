/*
 * Write-only record of one error report. Callers fill the error code, level, message, event name,
 * remark, request URL, parameters, result and token through setters. There are no getters, so the
 * fields are read only by code that reaches them reflectively, such as a serializer.
 */
package com.dorsanix.client.component.bean;

/**
 * Error log posted to SERVICE_LOG_URL.
 */
public class AppLog {
    /**
     * Every field stays null until its setter runs, so anything that reads the object sees null
     * for each value that was never set.
     */
    private String errCode;
    private String errLevel;
    private String errMsg;
    private String eventName;
    private String remark;
    private String reqUrl;
    private String reqParam;
    private String reqResult;
    private String token;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrLevel(String errLevel) {
        this.errLevel = errLevel;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }

    public void setReqResult(String reqResult) {
        this.reqResult = reqResult;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
