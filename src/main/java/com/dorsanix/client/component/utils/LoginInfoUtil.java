/*
 * Singleton that reads the stored user name from SpUtils under USER_INFO, returning an empty
 * string when nothing has been saved.
 */
package com.dorsanix.client.component.utils;

/**
 * 当前登录用户信息
 */
public class LoginInfoUtil {
    /**
     * 主页渲染医生姓名时保存的key
     */
    public static final String USER_INFO = "userInfo";

    private LoginInfoUtil() {
    }

    public static LoginInfoUtil getInstance() {
        return LoginInfoUtilHolder.HOLDER;
    }

    public String getUserName() {
        return (String) SpUtils.get(USER_INFO, "");
    }

    private static final class LoginInfoUtilHolder {
        private static final LoginInfoUtil HOLDER = new LoginInfoUtil();
    }
}
