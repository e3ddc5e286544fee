/*
 * Mutable record of one person-to-person message: boxed Long id, userID, msgID, msgType, text, a
 * boolean isSelf, nickName, faceUrl, a primitive timMessage, ownerId and a json string. It matches
 * MsgGroupsEntity, except that it has isSelf where that class has groupID. The eleven-argument
 * constructor assigns all fields in declaration order. The empty one leaves references null,
 * isSelf false and timMessage 0.
 */
package com.dorsanix.client.component.databases.bean;

public class MsgPersonalEntity {

    private Long id;
    private String userID;
    private String msgID;
    private String msgType;
    private String text;
    /**
     * A primitive boolean, so it starts false and its getter is named getIsSelf rather than the
     * isSelf form.
     */
    private boolean isSelf;
    private String nickName;
    private String faceUrl;
    /**
     * Primitive long, so an unset value reads as 0.
     */
    private long timMessage;
    private String ownerId;
    private String json;

    /**
     * The parameters are mostly adjacent Strings, so a swapped pair, such as nickName and faceUrl,
     * compiles silently. isSelf sits sixth, between text and nickName, unlike the group message
     * constructor.
     */
    public MsgPersonalEntity(Long id, String userID, String msgID, String msgType, String text, boolean isSelf, String nickName, String faceUrl, long timMessage, String ownerId, String json) {
        this.id = id;
        this.userID = userID;
        this.msgID = msgID;
        this.msgType = msgType;
        this.text = text;
        this.isSelf = isSelf;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.timMessage = timMessage;
        this.ownerId = ownerId;
        this.json = json;
    }

    public MsgPersonalEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored flag unchanged; false is also the value when it was never set.
     */
    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public long getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(long timMessage) {
        this.timMessage = timMessage;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
