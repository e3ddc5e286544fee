/*
 * Holds one protocol execution record as a plain mutable bean: execution input, result, command,
 * start and end times, an upload state and three more strings. It has a full constructor, a
 * no-argument constructor, and getters and setters. toString renders all nine fields as JSON-like
 * text.
 */
package com.dorsanix.client.component.databases.bean;

import com.google.gson.annotations.Expose;

/**
 *       * 上报协议结果实体 *
 */
public class JSProtocolExecuteResultEntity {

    /**
     * 未上传
     */
    public static final int REPORT_FLAG_NOT_UPLOAD = 0;
    /**
     * 已上传
     */
    public static final int REPORT_FLAG_UPLOADED = 1;
    /**
     * 上传失败
     */
    public static final int REPORT_FLAG_UPLOAD_FAILED = 2;
    private String sn;
    @Expose
    private String executeData;//执行数据
    /**
     * The REPORT_FLAG constants above are the values meant for this field; setUploadFlag stores
     * any int as given.
     */
    @Expose
    private int uploadFlag; //上传标识,0-未上传,1-已上传,2-上传失败;
    @Expose
    private long endTime; //结束时间
    @Expose
    private long startTime; //开始时间
    @Expose
    private String resultData; //结果数据
    @Expose
    private String command; //命令
    private String h5Ver; //h5内置版本号
    private String h5PackageName; //h5包名

    /**
     * Arguments are stored as given with no checks; endTime comes before startTime in the
     * parameter list, so positional calls must follow that order.
     */
    public JSProtocolExecuteResultEntity(String sn, String executeData,
                                         int uploadFlag, long endTime, long startTime,
                                         String resultData, String command, String h5Ver, String h5PackageName) {
        this.sn = sn;
        this.executeData = executeData;
        this.uploadFlag = uploadFlag;
        this.endTime = endTime;
        this.startTime = startTime;
        this.resultData = resultData;
        this.command = command;
        this.h5Ver = h5Ver;
        this.h5PackageName = h5PackageName;
    }

    public JSProtocolExecuteResultEntity() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getExecuteData() {
        return executeData;
    }

    public void setExecuteData(String executeData) {
        this.executeData = executeData;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getH5Ver() {
        return h5Ver;
    }

    public void setH5Ver(String h5Ver) {
        this.h5Ver = h5Ver;
    }

    public String getH5PackageName() {
        return h5PackageName;
    }

    public void setH5PackageName(String h5PackageName) {
        this.h5PackageName = h5PackageName;
    }

    @Override
    public String toString() {
        // Built by plain concatenation: string fields are wrapped in quotes and numbers are not,
        // and a null string prints as "null" inside quotes, e.g. sn == null gives "sn":"null".
        return "{" +
                "\"sn\":\"" + sn + '"' +
                ",\"executeData\":\"" + executeData + '"' +
                ",\"uploadFlag\":" + uploadFlag +
                ",\"endTime\":" + endTime +
                ",\"startTime\":" + startTime +
                ",\"resultData\":\"" + resultData + '"' +
                ",\"command\":\"" + command + '"' +
                ",\"h5Ver\":\"" + h5Ver + '"' +
                ",\"h5PackageName\":\"" + h5PackageName + '"' +
                '}';
    }
}
