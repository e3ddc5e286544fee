/*
 * Arguments holding a user name and a path. Unlike the other argument types shown, it also has
 * setters, so code can build or change it directly.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsAppPayWeixin {
    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
