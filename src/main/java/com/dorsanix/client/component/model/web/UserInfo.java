/*
 * Holds a user id and name filled through setters; toString prints both, and a field that was
 * never set prints as null.
 */
package com.dorsanix.client.component.model.web;

/**
 * 本地 web 服务测试接口的用户信息
 */
public class UserInfo {
    private String userId;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', userName='" + userName + "'}";
    }
}
