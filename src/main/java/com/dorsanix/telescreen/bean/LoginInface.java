/*
 * Serializable settings record carrying a name, yell and advertise intervals, dialect, source
 * type, notice, voice and QR toggles, bind state, and timed open/off flags with their times. Every
 * field has a plain getter and setter with no validation, and toString prints them all. The class
 * constants are reference values for callers, since nothing in the class compares against them.
 * Unset int fields read as 0, while waitTime is a boxed Integer and reads as null.
 */
package com.dorsanix.telescreen.bean;

import java.io.Serializable;

public class LoginInface implements Serializable {

    private String name;
    private int yellInterval;
    private int advertiseInterval;
    private int dialect;
    private int sourceType;
    private int onNotice;
    private int onVoice;
    /**
     * Unlike the other numbers this field is boxed, so it stays null when absent; unboxing it into
     * an int would throw NullPointerException.
     */
    private Integer waitTime;
    private int isBind;
    private int timedOpen;
    private int timedOff;
    private int timedOpenTime;
    private int timedOffTime;
    private int onQrcode;

    /**
     * A string "1", although isBind is an int; IS_BINDI is the int counterpart to compare with
     * getIsBind.
     */
    public static final String IS_BIND = "1";
    /**
     * IS_VOID and DISPLAYNO share the value 2.
     */
    public static final int IS_VOID = 2;
    public static final int DISPLAYNO = 2;
    public static final int IS_BINDI = 1;

    /**
     * setYellInterval does not apply this minimum, so callers must clamp to it themselves, for
     * example raising 3 to 5.
     */
    public static final int MIN_YELLINTERVAL = 5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYellInterval() {
        return yellInterval;
    }

    public void setYellInterval(int yellInterval) {
        this.yellInterval = yellInterval;
    }

    public int getAdvertiseInterval() {
        return advertiseInterval;
    }

    public void setAdvertiseInterval(int advertiseInterval) {
        this.advertiseInterval = advertiseInterval;
    }

    public int getDialect() {
        return dialect;
    }

    public void setDialect(int dialect) {
        this.dialect = dialect;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getOnNotice() {
        return onNotice;
    }

    public void setOnNotice(int onNotice) {
        this.onNotice = onNotice;
    }

    public int getOnVoice() {
        return onVoice;
    }

    public void setOnVoice(int onVoice) {
        this.onVoice = onVoice;
    }

    /**
     * Can return null when no wait time was set.
     */
    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public int getTimedOpen() {
        return timedOpen;
    }

    public void setTimedOpen(int timedOpen) {
        this.timedOpen = timedOpen;
    }

    public int getTimedOff() {
        return timedOff;
    }

    public void setTimedOff(int timedOff) {
        this.timedOff = timedOff;
    }

    public int getTimedOpenTime() {
        return timedOpenTime;
    }

    public void setTimedOpenTime(int timedOpenTime) {
        this.timedOpenTime = timedOpenTime;
    }

    public int getTimedOffTime() {
        return timedOffTime;
    }

    public void setTimedOffTime(int timedOffTime) {
        this.timedOffTime = timedOffTime;
    }

    public int getOnQrcode() {
        return onQrcode;
    }

    public void setOnQrcode(int onQrcode) {
        this.onQrcode = onQrcode;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order, with name in single quotes.
        return "LoginInface{" +
                "name='" + name + '\'' +
                ", yellInterval=" + yellInterval +
                ", advertiseInterval=" + advertiseInterval +
                ", dialect=" + dialect +
                ", sourceType=" + sourceType +
                ", onNotice=" + onNotice +
                ", onVoice=" + onVoice +
                ", waitTime=" + waitTime +
                ", isBind=" + isBind +
                ", timedOpen=" + timedOpen +
                ", timedOff=" + timedOff +
                ", timedOpenTime=" + timedOpenTime +
                ", timedOffTime=" + timedOffTime +
                ", onQrcode=" + onQrcode +
                '}';
    }
}
