/*
 * Plain holder for the timed open/off flags and times, using the same field names as LoginInface
 * but without implementing Serializable. Unset fields read as 0.
 */
package com.dorsanix.telescreen.bean;

public class WakeUpBean {
    private int timedOpen;
    private int timedOff;
    private int timedOpenTime;
    private int timedOffTime;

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

    @Override
    public String toString() {
        // Prints all four fields in declaration order.
        return "WakeUpBean{" +
                "timedOpen=" + timedOpen +
                ", timedOff=" + timedOff +
                ", timedOpenTime=" + timedOpenTime +
                ", timedOffTime=" + timedOffTime +
                '}';
    }
}
