/*
 * Write-only snapshot of one conversation: setters fill it and no getters read it, so only
 * reflection, such as JSON serialization, consumes the fields. It nests a list of IMGroupAtInfo
 * entries and an IMLastMessage, both also setter-only, so a filled object serializes as a tree of
 * nested objects.
 */
package com.dorsanix.client.component.bean.im;

import java.util.List;

public class IMConversation {
    private int type;
    private String conversationId;
    private String userId;
    private String groupId;
    private String groupType;
    private String showName;
    private String faceUrl;
    private int unreadCount;
    private boolean isPinned;
    private int recvOpt;
    private List<IMGroupAtInfo> atInfoList;
    private IMLastMessage lastMessage;

    public void setType(int type) {
        this.type = type;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Field-based serialization writes this under the field name isPinned, not the setter name.
     */
    public void setIsPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }

    public void setRecvOpt(int recvOpt) {
        this.recvOpt = recvOpt;
    }

    /**
     * Stores the caller's list reference as is, without copying; later changes to that list show
     * up in this object.
     */
    public void setAtInfoList(List<IMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }

    public void setLastMessage(IMLastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
