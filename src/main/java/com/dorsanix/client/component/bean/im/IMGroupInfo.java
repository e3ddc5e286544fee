/*
 * Result wrapper for a group lookup: an integer code, a message string and a GroupInfo holding the
 * group's settings and counters. Every member has only a setter, so the object is built step by
 * step and read back only through reflection, such as JSON serialization. GroupInfo is static, so
 * it can be created and filled on its own before being attached with setInfo.
 */
package com.dorsanix.client.component.bean.im;

public class IMGroupInfo {
    private int resultCode;
    private String resultMsg;
    private GroupInfo info;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Keeps the given reference; a later change to that GroupInfo shows in this result.
     */
    public void setInfo(GroupInfo info) {
        this.info = info;
    }

    /**
     * Static nested class, so instances need no enclosing IMGroupInfo; its longs and ints all read
     * 0 until set.
     */
    public static class GroupInfo {
        private String groupId;
        private String groupType;
        private String groupName;
        private String notification;
        private String introduction;
        private String faceUrl;
        private boolean allMuted;
        private String owner;
        /**
         * A long holds values past the int limit of 2147483647, which large time values would
         * overflow.
         */
        private long createTime;
        private int groupAddOpt;
        private long lastInfoTime;
        private long lastMessageTime;
        /**
         * Three independent counters, stored exactly as given with no check between them.
         */
        private int memberCount;
        private int onlineCount;
        private int memberMaxCount;
        private int recvOpt;
        private int role;
        private long joinTime;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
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

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setGroupAddOpt(int groupAddOpt) {
            this.groupAddOpt = groupAddOpt;
        }

        public void setLastInfoTime(long lastInfoTime) {
            this.lastInfoTime = lastInfoTime;
        }

        public void setLastMessageTime(long lastMessageTime) {
            this.lastMessageTime = lastMessageTime;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setOnlineCount(int onlineCount) {
            this.onlineCount = onlineCount;
        }

        public void setMemberMaxCount(int memberMaxCount) {
            this.memberMaxCount = memberMaxCount;
        }

        public void setRecvOpt(int recvOpt) {
            this.recvOpt = recvOpt;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setJoinTime(long joinTime) {
            this.joinTime = joinTime;
        }
    }
}
