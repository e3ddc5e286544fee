/*
 * Setter-only summary of a conversation's latest message, attached to IMConversation. It holds
 * three element slots, text, custom and group tips, each a static nested class; nothing here
 * requires exactly one to be set, so any mix of null and filled slots is possible.
 */
package com.dorsanix.client.component.bean.im;

public class IMLastMessage {
    private long timestamp;
    private boolean revoked;
    private IMTextElem textElem;
    private IMCustomElem customElem;
    private IMGroupTipsElem groupTipsElem;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRevoked(boolean revoked) {
        this.revoked = revoked;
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

    /**
     * These nested types share names with those inside IMMessage but are separate classes;
     * IMMessage.IMCustomElem lacks desc, so instances cannot be swapped between the two.
     */
    public static class IMTextElem {
        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class IMCustomElem {
        private String data;
        private String desc;
        private String extension;

        public void setData(String data) {
            this.data = data;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }

    /**
     * Reuses IMGroupMemberInfo for the operating member, without IMMessage's member and change
     * lists.
     */
    public static class IMGroupTipsElem {
        private String groupId;
        private int type;
        private int memberCount;
        private IMGroupMemberInfo opMember;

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
    }
}
