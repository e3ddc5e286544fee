// Stand-in for the Tencent IM SDK (V2TIM) per-member result of invite/kick.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    static final int OPERATION_RESULT_FAIL = 0;
    static final int OPERATION_RESULT_SUCC = 1;
    static final int OPERATION_RESULT_INVALID = 2;

    String memberID;
    int result;

    public String getMemberID() {
        return memberID;
    }

    public int getResult() {
        return result;
    }
}
