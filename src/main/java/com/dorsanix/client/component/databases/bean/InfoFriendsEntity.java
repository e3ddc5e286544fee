/*
 * Mutable record of a friend's profile: a boxed Long id, userId, nickName, faceUrl and a primitive
 * timMessage. The full constructor sets the fields in declaration order. The empty one leaves the
 * id and strings null and timMessage at 0.
 */
package com.dorsanix.client.component.databases.bean;

public class InfoFriendsEntity {

    private Long id;
    private String userId;
    private String nickName;
    private String faceUrl;
    /**
     * Primitive long, so an absent value reads as 0 rather than null.
     */
    private long timMessage;

    public InfoFriendsEntity(Long id, String userId, String nickName, String faceUrl, long timMessage) {
        this.id = id;
        this.userId = userId;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.timMessage = timMessage;
    }

    public InfoFriendsEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
