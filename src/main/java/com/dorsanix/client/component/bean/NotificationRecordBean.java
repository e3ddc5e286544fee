/*
 * Records a user id, nickname and time, all set once in the constructor. getTime is the single
 * getter.
 */
package com.dorsanix.client.component.bean;

public class NotificationRecordBean {
    private String userId;
    private String nickName;
    private long time;

    public NotificationRecordBean(String userId, String nickName, long time) {
        this.userId = userId;
        this.nickName = nickName;
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
