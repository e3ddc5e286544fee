/*
 * Setter-only pair of a user ID and an integer result for one member.
 */
package com.dorsanix.client.component.bean.im;

public class IMGroupMemberOperation {
    private String userId;
    private int result;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
