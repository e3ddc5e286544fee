// Stand-in for the Tencent IM SDK (V2TIM) "@ mention" entry of a group conversation.
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo {
    static final String AT_ALL_TAG = "__kImSDK_MesssageAtALL__";
    static final int TIM_AT_ME = 1;
    static final int TIM_AT_ALL = 2;
    static final int TIM_AT_ALL_AT_ME = 3;

    long seq;
    int atType;

    public long getSeq() {
        return seq;
    }

    public int getAtType() {
        return atType;
    }
}
