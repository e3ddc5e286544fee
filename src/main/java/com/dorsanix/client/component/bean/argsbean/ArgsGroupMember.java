/*
 * A mutable argument holder for three values: manageProductId, a paging position and a group id.
 * It exposes them through plain getters and setters and checks nothing. Until a setter runs, the
 * two ints read as 0 and groupID reads as null.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsGroupMember {
    private int manageProductId;
    private int nextSeq;//翻页索引
    private String groupID;//群ID

    public int getManageProductId() {
        return manageProductId;
    }

    public void setManageProductId(int manageProductId) {
        this.manageProductId = manageProductId;
    }

    public int getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(int nextSeq) {
        this.nextSeq = nextSeq;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
