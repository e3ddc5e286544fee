/*
 * Writes one debug log line for each request that reaches the local AndServer web server, then
 * lets it through unchanged by returning false.
 */
package com.dorsanix.client.component.component;

import android.util.Log;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

/**
 * 本机 web 服务的请求日志，不拦截
 */
public class LoggerInterceptor implements HandlerInterceptor {
    private static final String TAG = "LoggerInterceptor";

    @Override
    public boolean onIntercept(HttpRequest request, HttpResponse response, RequestHandler handler) {
        // Only the parameter names are logged, not their values.
        Log.d(TAG, request.getMethod() + " " + request.getURI() + " params:" + request.getParameterNames());
        return false;
    }
}
