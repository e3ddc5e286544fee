// Stand-in for the Tencent IM SDK (V2TIM) member change entry of a group tips element.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberChangeInfo {
    String userID;
    long muteTime;

    public String getUserID() {
        return userID;
    }

    public long getMuteTime() {
        return muteTime;
    }
}
