// Stand-in for the Tencent IM SDK (V2TIM) group manager; backed by the in-memory V2TIMLocalService.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    /**
     * Every call goes to the process-wide in-memory service rather than to the IM servers, so
     * results show only what has been done in this process.
     */
    private final V2TIMLocalService service = V2TIMLocalService.get();

    V2TIMGroupManager() {
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        service.createGroup(info, memberList, callback);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        service.getGroupsInfo(groupIDList, callback);
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        service.setGroupInfo(info, callback);
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        service.getGroupMemberList(groupID, filter, nextSeq, callback);
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        service.inviteUserToGroup(groupID, userList, callback);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        service.kickGroupMember(groupID, memberList, reason, callback);
    }
}
