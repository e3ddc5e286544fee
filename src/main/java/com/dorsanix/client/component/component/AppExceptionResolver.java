/*
 * Invoked by AndServer for an exception thrown while handling a request: it logs the path and
 * message, picks the status code and writes the same ApiResult envelope that AppMessageConverter
 * uses for successes, with opFlag false.
 */
package com.dorsanix.client.component.component;

import android.util.Log;

import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.utils.GsonUtils;
import com.yanzhenjie.andserver.error.HttpException;
import com.yanzhenjie.andserver.framework.ExceptionResolver;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.StatusCode;

/**
 * 本机 web 服务的异常应答：对应的 http 状态码 + {opFlag:false, error}
 */
public class AppExceptionResolver implements ExceptionResolver {
    private static final String TAG = "AppExceptionResolver";

    @Override
    public void onResolve(HttpRequest request, HttpResponse response, Throwable e) {
        Log.w(TAG, request.getPath() + " error:" + e.getMessage());
        // An HttpException keeps its own status, so a 404 stays 404; every other throwable maps to
        // 500.
        response.setStatus(e instanceof HttpException ? ((HttpException) e).getStatusCode() : StatusCode.SC_INTERNAL_SERVER_ERROR);
        ApiResult<Object> result = new ApiResult<>();
        result.setOpFlag(false);
        // A throwable with no message leaves error null in the body.
        result.setError(e.getMessage());
        response.setBody(new JsonBody(GsonUtils.getInstance().toJson(result)));
    }
}
