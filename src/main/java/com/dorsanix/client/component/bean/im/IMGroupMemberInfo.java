/*
 * Setter-only record of one group member's names, face URL, role and times, used on its own and as
 * opMember or memberList entries in the group tips elements.
 */
package com.dorsanix.client.component.bean.im;

public class IMGroupMemberInfo {
    private String userId;
    private String nickName;
    private String friendRemark;
    private String nameCard;
    private String faceUrl;
    private int role;
    private long joinTime;
    private long muteUntil;

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * The setter name differs from the field; field-based serialization still writes the key
     * muteUntil.
     */
    public void setMuteUnit(long muteUntil) {
        this.muteUntil = muteUntil;
    }
}
