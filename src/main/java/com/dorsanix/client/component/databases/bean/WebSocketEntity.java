/*
 * Mutable record of one WebSocket test result: device details (appType, os, deviceVersion,
 * deviceBrand, deviceId, ip), a time, ping and pong counts, a testDate string, and isSupport and
 * isReported flags held as ints. WebSocketEntityDao stores it with the String id as the primary
 * key. It builds instances through the thirteen-argument constructor and refreshes them through
 * the setters.
 */
package com.dorsanix.client.component.databases.bean;

public class WebSocketEntity {

    /**
     * The DAO's primary key. It must be set before insert, because the table declares it NOT NULL
     * and no key is generated.
     */
    private String id;
    private String appType;
    private String os;
    private String deviceVersion;
    private String deviceBrand;
    private String deviceId;
    /**
     * The primitive fields map to NOT NULL INTEGER columns and default to 0 in an empty instance.
     */
    private long time;
    private int pingTimes;
    private int pongTimes;
    private String testDate;
    /**
     * Stored as an int rather than a boolean, and written to the table as that plain integer
     * value.
     */
    private int isSupport;
    private int isReported;
    private String ip;

    /**
     * Parameter order must match WebSocketEntityDao.readEntity, which passes cursor columns 0 to
     * 12 positionally. Most of them are Strings, so a mismatch compiles but puts values in the
     * wrong fields.
     */
    public WebSocketEntity(String id, String appType, String os, String deviceVersion, String deviceBrand, String deviceId, long time, int pingTimes, int pongTimes, String testDate, int isSupport, int isReported, String ip) {
        this.id = id;
        this.appType = appType;
        this.os = os;
        this.deviceVersion = deviceVersion;
        this.deviceBrand = deviceBrand;
        this.deviceId = deviceId;
        this.time = time;
        this.pingTimes = pingTimes;
        this.pongTimes = pongTimes;
        this.testDate = testDate;
        this.isSupport = isSupport;
        this.isReported = isReported;
        this.ip = ip;
    }

    /**
     * Leaves id null, so WebSocketEntityDao.hasKey returns false until setId is called.
     */
    public WebSocketEntity() {
    }

    public String getId() {
        return id;
    }

    /**
     * Also called by the DAO's in-place readEntity when a row is reloaded.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPingTimes() {
        return pingTimes;
    }

    public void setPingTimes(int pingTimes) {
        this.pingTimes = pingTimes;
    }

    public int getPongTimes() {
        return pongTimes;
    }

    public void setPongTimes(int pongTimes) {
        this.pongTimes = pongTimes;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /**
     * Kept as an int like isSupport; it is read and written without any range check.
     */
    public int getIsReported() {
        return isReported;
    }

    public void setIsReported(int isReported) {
        this.isReported = isReported;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
