// Stand-in for the Tencent IM SDK (V2TIM) group info: what the app sets, and the group state V2TIMLocalService reports.
package com.tencent.imsdk.v2;

/**
 * Keeps every group property as a plain field; the setters just store the value without checks,
 * and the remaining fields can only be written by code in this package.
 */
public class V2TIMGroupInfo implements Cloneable {
    String groupID;
    String groupType;
    String groupName;
    String notification;
    String introduction;
    String faceUrl;
    Boolean allMuted; // null = not set by the caller
    String owner;
    long createTime;
    int groupAddOpt;
    long lastInfoTime;
    long lastMessageTime;
    int memberCount;
    int onlineCount;
    int memberMaxCount;
    int role;
    long joinTime;
    int recvOpt;

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isAllMuted() {
        // An unset (null) mute flag reads as false.
        return Boolean.TRUE.equals(allMuted);
    }

    public String getOwner() {
        return owner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getMemberMaxCount() {
        return memberMaxCount;
    }

    public int getRole() {
        return role;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    /**
     * Object.clone is shallow, but every field is a primitive, String or Boolean, so the copy
     * shares nothing mutable.
     */
    V2TIMGroupInfo copy() {
        try {
            return (V2TIMGroupInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
