/*
 * Mutable record of one log entry: a boxed Long id, a primitive time, and the args, fromType,
 * operation, requestId and remark strings. The full constructor assigns all seven fields in
 * declaration order. The no-argument constructor leaves the strings and id null and time at 0.
 */
package com.dorsanix.client.component.databases.bean;

public class LogEntity {

    /**
     * Boxed Long, so a record can exist without an id, while time cannot be null.
     */
    private Long id;
    private long time;
    private String args;
    private String fromType;
    private String operation;
    private String requestId;
    private String remark;

    /**
     * Apart from time, the arguments are adjacent Strings, so swapping two of them compiles
     * silently. Keep the parameter order aligned with the field order.
     */
    public LogEntity(Long id, long time, String args, String fromType, String operation, String requestId, String remark) {
        this.id = id;
        this.time = time;
        this.args = args;
        this.fromType = fromType;
        this.operation = operation;
        this.requestId = requestId;
        this.remark = remark;
    }

    public LogEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
