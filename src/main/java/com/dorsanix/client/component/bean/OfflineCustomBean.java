/*
 * Describes a Serializable offline message: sender id and nickname, a chat type coded as a digit
 * string, an H5 product and page path, an optional nested H5ImVideoEvent and a long time. The
 * chained constructors fill a growing prefix of those fields, leaving the rest null or 0. deepCopy
 * rebuilds an instance through the widest constructor, and generateVideoEvent derives the nested
 * event from time and nickName, so those two must be set first.
 */
package com.dorsanix.client.component.bean;

import com.dorsanix.client.component.bean.event.H5ImVideoEvent;

import java.io.Serializable;

public class OfflineCustomBean implements Serializable {
    /**
     * Value for h5Product; this and the chat-type constants are strings, so compare them with
     * equals rather than ==.
     */
    public static final String H5_PRODUCT_CHAT = "chat";
    public static final String CHAT_TYPE_C2C = "1";
    public static final String CHAT_TYPE_GROUP = "2";
    /**
     * {"userID":"...","nickName":"...","chatType":"1/2",
     * "h5Product":"chat","h5PagePath":"/chat/...",
     * "h5ImVideoEvent":{"type":"call","clientId":"...","teacherName":"...","content":"...","time":...}}
     */

    public static final String CHAT_TYPE_AUDIO = "3";
    public static final String CHAT_TYPE_VIDEO = "4";
    private String userID;
    private String nickName;
    private String chatType;
    private String h5Product;
    private String h5PagePath;
    private H5ImVideoEvent h5ImVideoEvent;
    /**
     * Stays 0 unless set through the seven-argument constructor or setTime.
     */
    private long time;

    /**
     * Leaves every field null or 0; fields are then filled through setters.
     */
    public OfflineCustomBean() {
    }

    public OfflineCustomBean(String userID, String nickName) {
        this.userID = userID;
        this.nickName = nickName;
    }

    public OfflineCustomBean(String userID, String nickName, String chatType) {
        this.userID = userID;
        this.nickName = nickName;
        this.chatType = chatType;
    }

    public OfflineCustomBean(String userID, String nickName, String chatType, String h5Product, String h5PagePath
    ) {
        this.userID = userID;
        this.nickName = nickName;
        this.chatType = chatType;
        this.h5Product = h5Product;
        this.h5PagePath = h5PagePath;

    }

    /**
     * Like the five-argument form plus the video event; time still stays 0.
     */
    public OfflineCustomBean(String userID, String nickName, String chatType, String h5Product, String h5PagePath, H5ImVideoEvent h5ImVideoEvent) {
        this.userID = userID;
        this.nickName = nickName;
        this.chatType = chatType;
        this.h5Product = h5Product;
        this.h5PagePath = h5PagePath;
        this.h5ImVideoEvent = h5ImVideoEvent;
    }

    public OfflineCustomBean(String userID, String nickName, String chatType, String h5Product, String h5PagePath, H5ImVideoEvent h5ImVideoEvent, long time) {
        this.userID = userID;
        this.nickName = nickName;
        this.chatType = chatType;
        this.h5Product = h5Product;
        this.h5PagePath = h5PagePath;
        this.h5ImVideoEvent = h5ImVideoEvent;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public H5ImVideoEvent getH5ImVideoEvent() {
        return h5ImVideoEvent;
    }

    public void setH5ImVideoEvent(H5ImVideoEvent h5ImVideoEvent) {
        this.h5ImVideoEvent = h5ImVideoEvent;
    }

    public String getH5Product() {
        return h5Product;
    }

    public void setH5Product(String h5Product) {
        this.h5Product = h5Product;
    }

    public String getH5PagePath() {
        return h5PagePath;
    }

    public void setH5PagePath(String h5PagePath) {
        this.h5PagePath = h5PagePath;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "OfflineCustomBean{" +
                "userID='" + userID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", chatType='" + chatType + '\'' +
                ", h5Product='" + h5Product + '\'' +
                ", h5PagePath='" + h5PagePath + '\'' +
                ", h5ImVideoEvent=" + h5ImVideoEvent +
                ", time=" + time +
                '}';
    }

    /**
     * String fields are passed by reference, as String is immutable; the nested event is handed to
     * H5ImVideoEvent.deepCopy instead of being shared directly, and time is carried over.
     */
    public OfflineCustomBean deepCopy() {
        return new OfflineCustomBean(userID, nickName, chatType, h5Product, h5PagePath, H5ImVideoEvent.deepCopy(h5ImVideoEvent), time);
    }

    /**
     * Replaces any existing event with a new one built from the current time and nickName; calling
     * it before those are set passes 0 and possibly null.
     */
    public void generateVideoEvent() {
        this.h5ImVideoEvent = new H5ImVideoEvent(time, nickName);
    }
}
