package com.dorsanix.client.component.bean;

/**
 * Reply sent back to the H5 page: {opFlag, error, errorCode, serviceResult}.
 */
public class ApiResult<T> {
    private boolean opFlag = true;
    private String error;
    private String errorCode;
    private T serviceResult;

    public void setOpFlag(boolean opFlag) {
        this.opFlag = opFlag;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public T getServiceResult() {
        return serviceResult;
    }

    /** Takes any value: hosts also hand over a JSONObject as the result of a typed reply. */
    @SuppressWarnings("unchecked")
    public void setServiceResult(Object serviceResult) {
        this.serviceResult = (T) serviceResult;
    }
}
