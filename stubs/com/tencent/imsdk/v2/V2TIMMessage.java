// Stand-in for the Tencent IM SDK (V2TIM) message, its data wrapped in "message" like the real class (Gson dumps carry message.serverTime/nickName).
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Keeps all message data in one nested Message of plain fields that the getters read directly,
 * with status starting at sending.
 */
public class V2TIMMessage {
    static final int V2TIM_MSG_STATUS_SENDING = 1;
    static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    Message message = new Message();

    static final class Message implements Cloneable {
        String msgID;
        String sender;
        String nickName;
        String faceUrl;
        String friendRemark;
        String nameCard;
        String userID;
        String groupID;
        long clientTime; // ms
        long serverTime; // s
        long seq;
        int status = V2TIM_MSG_STATUS_SENDING;
        int elemType;
        boolean self;
        boolean read;
        boolean peerRead;
        V2TIMTextElem textElem;
        V2TIMCustomElem customElem;
        V2TIMGroupTipsElem groupTipsElem;
        V2TIMOfflinePushInfo offlinePushInfo;
        List<String> groupAtUserList;

        Message copy() {
            try {
                return (Message) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Wraps a shallow clone of Message, so the copy still shares the element objects, push info
     * and mention list with the original.
     */
    V2TIMMessage copy() {
        V2TIMMessage copy = new V2TIMMessage();
        copy.message = message.copy();
        return copy;
    }

    public String getMsgID() {
        return message.msgID;
    }

    public String getSender() {
        return message.sender;
    }

    public String getNickName() {
        return message.nickName;
    }

    public String getFaceUrl() {
        return message.faceUrl;
    }

    public String getFriendRemark() {
        return message.friendRemark;
    }

    public String getNameCard() {
        return message.nameCard;
    }

    /** C2C: the peer (receiver of a sent message, sender of a received one); null for group messages. */
    public String getUserID() {
        return message.userID;
    }

    public String getGroupID() {
        return message.groupID;
    }

    /** Server time in seconds. */
    public long getTimestamp() {
        return message.serverTime;
    }

    public long getSeq() {
        return message.seq;
    }

    public int getStatus() {
        return message.status;
    }

    public int getElemType() {
        return message.elemType;
    }

    public boolean isSelf() {
        return message.self;
    }

    public boolean isRead() {
        return message.read;
    }

    public boolean isPeerRead() {
        return message.peerRead;
    }

    public V2TIMTextElem getTextElem() {
        return message.textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return message.customElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return message.groupTipsElem;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return message.offlinePushInfo;
    }
}
