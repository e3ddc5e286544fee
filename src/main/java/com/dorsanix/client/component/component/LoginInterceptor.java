/*
 * Guards routes that are marked as needing login. For a method handler whose Addition pairs the
 * string "login" with true, it looks for a true login flag in the request's session and throws an
 * HTTP 401 when the flag is absent. Unmarked routes, and handlers that are not method handlers,
 * pass straight through.
 */
package com.dorsanix.client.component.component;

import com.yanzhenjie.andserver.error.HttpException;
import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.MethodHandler;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.StatusCode;
import com.yanzhenjie.andserver.http.session.Session;

/**
 * 标记了 Addition("login", true) 的接口须先登录（会话里有登录标记），否则 401
 */
public class LoginInterceptor implements HandlerInterceptor {
    /**
     * Session attribute key: TestController.login stores true under it and isLogin reads it back.
     */
    public static final String LOGIN_ATTRIBUTE = "USER.LOGIN.SIGN";

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        if (handler instanceof MethodHandler && isNeedLogin(((MethodHandler) handler).getAddition()) && !isLogin(request)) {
            throw new HttpException(StatusCode.SC_UNAUTHORIZED, "You are not logged in yet.");
        }
        return false;
    }

    private static boolean isNeedLogin(Addition addition) {
        if (addition == null) {
            return false;
        }
        String[] stringType = addition.getStringType();
        boolean[] booleanType = addition.getBooleanType();
        // Only index 0 of each array counts, and the string match ignores case. So ["LOGIN"] with
        // [true] needs login, while ["login"] with [false] does not.
        return stringType != null && stringType.length > 0 && booleanType != null && booleanType.length > 0
                && "login".equalsIgnoreCase(stringType[0]) && booleanType[0];
    }

    private static boolean isLogin(HttpRequest request) {
        Session session = request.getSession();
        // Boolean.TRUE.equals treats a missing attribute, or any value other than Boolean true, as
        // not logged in.
        return session != null && Boolean.TRUE.equals(session.getAttribute(LOGIN_ATTRIBUTE));
    }
}
