/*
 * Setter-only mirror of one chat message: sender identity and names, its target (groupId or
 * userId), sequence and status numbers, read and revoke flags, an elemType code and three element
 * slots. Each element type is a static nested class, and IMGroupTipsElem nests lists of
 * IMGroupMemberInfo, IMGroupChangeInfo and IMGroupMemberChangeInfo, so a filled message serializes
 * as a tree. The class does not tie elemType to which slot is non-null.
 */
package com.dorsanix.client.component.bean.im;

import java.util.List;

public class IMMessage {
    private String msgId;
    private long timestamp;
    private String sender;
    private String nickName;
    private String friendRemark;
    private String nameCard;
    private String faceURL;
    private String groupId;
    private String userId;
    /**
     * A long, so sequence numbers beyond 2147483647 fit.
     */
    private long seq;
    private int status;
    private boolean isRevoked;
    /**
     * Four independent flags, all false until set.
     */
    private boolean isSelf;
    private boolean isRead;
    private boolean isPeerRead;
    private int elemType;
    private IMTextElem textElem;
    private IMCustomElem customElem;
    private IMGroupTipsElem groupTipsElem;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public void setFaceURL(String faceURL) {
        this.faceURL = faceURL;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Field-based serialization uses the field names isRevoked, isSelf, isRead and isPeerRead, not
     * the setter names.
     */
    public void setIsRevoked(boolean isRevoked) {
        this.isRevoked = isRevoked;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setIsPeerRead(boolean isPeerRead) {
        this.isPeerRead = isPeerRead;
    }

    public void setElemType(int elemType) {
        this.elemType = elemType;
    }

    public void setTextElem(IMTextElem textElem) {
        this.textElem = textElem;
    }

    public void setCustomElem(IMCustomElem customElem) {
        this.customElem = customElem;
    }

    public void setGroupTipsElem(IMGroupTipsElem groupTipsElem) {
        this.groupTipsElem = groupTipsElem;
    }

    public static class IMTextElem {
        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Unlike IMLastMessage.IMCustomElem it has no desc field, so a description has no slot here.
     */
    public static class IMCustomElem {
        private String data;
        private String extension;

        public void setData(String data) {
            this.data = data;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }

    /**
     * Reuses IMGroupMemberInfo for both the operating member and memberList entries, while the two
     * change lists carry per-group and per-member details.
     */
    public static class IMGroupTipsElem {
        private String groupId;
        private int type;
        private int memberCount;
        private IMGroupMemberInfo opMember;
        private List<IMGroupMemberInfo> memberList;
        private List<IMGroupChangeInfo> groupChangeInfoList;
        private List<IMGroupMemberChangeInfo> memberChangeInfoList;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setOpMember(IMGroupMemberInfo opMember) {
            this.opMember = opMember;
        }

        /**
         * Stores the given list reference without copying, so later edits to that list show
         * through.
         */
        public void setMemberList(List<IMGroupMemberInfo> memberList) {
            this.memberList = memberList;
        }

        public void setGroupChangeInfoList(List<IMGroupChangeInfo> groupChangeInfoList) {
            this.groupChangeInfoList = groupChangeInfoList;
        }

        public void setMemberChangeInfoList(List<IMGroupMemberChangeInfo> memberChangeInfoList) {
            this.memberChangeInfoList = memberChangeInfoList;
        }
    }

    /**
     * One changed group property named by key; its value may sit in any of four typed fields, and
     * the ones left unset keep null, false or 0.
     */
    public static class IMGroupChangeInfo {
        private int type;
        private String key;
        private String value;
        private boolean boolValue;
        private int intValue;
        /**
         * A long, for values past the int range that intValue can hold.
         */
        private long longValue;

        public void setType(int type) {
            this.type = type;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setBoolValue(boolean boolValue) {
            this.boolValue = boolValue;
        }

        public void setIntValue(int intValue) {
            this.intValue = intValue;
        }

        public void setLongValue(long longValue) {
            this.longValue = longValue;
        }
    }

    /**
     * Per-member change holding a user ID and a long muteTime that reads 0 until set.
     */
    public static class IMGroupMemberChangeInfo {
        private String userId;
        private long muteTime;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setMuteTime(long muteTime) {
            this.muteTime = muteTime;
        }
    }
}
