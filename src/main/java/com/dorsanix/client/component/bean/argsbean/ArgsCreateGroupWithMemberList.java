/*
 * Arguments for creating a group. info gives the group's id, type, name, face URL and
 * introduction, and memberList lists the initial members, each a user id with an integer role.
 * Both parts are null when the input leaves them out, so they need a null check. role reads 0 when
 * absent, because it is a primitive.
 */
package com.dorsanix.client.component.bean.argsbean;

import java.util.List;

public class ArgsCreateGroupWithMemberList {
    private InfoBean info;
    private List<MemberListBean> memberList;

    public InfoBean getInfo() {
        return info;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public static class InfoBean {
        private String groupID;
        private String groupType;
        private String groupName;
        private String faceUrl;
        private String introduction;

        public String getGroupID() {
            return groupID;
        }

        public String getGroupType() {
            return groupType;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getIntroduction() {
            return introduction;
        }
    }

    public static class MemberListBean {
        private String userId;
        private int role;

        public String getUserId() {
            return userId;
        }

        public int getRole() {
            return role;
        }
    }
}
