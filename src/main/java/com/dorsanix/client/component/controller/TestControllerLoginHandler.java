/*
 * Handles a login-style request that needs two non-empty parameters, "account" and "password", and
 * returns the string from TestController.login. onHandle checks "account" first and then
 * "password", and each null or empty value throws ParamMissingException naming that parameter. So
 * when both are missing, the error reports only "account". Unlike the other handlers, the
 * controller call also receives the raw request and response objects alongside the two validated
 * strings.
 */
package com.dorsanix.client.component.controller;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.Map;

 public final class TestControllerLoginHandler extends MappingHandler {

    /**
     * Host stored for the TestController cast in onHandle.
     */
    private Object mHost;

    public TestControllerLoginHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String pathInfo = request.getPath();
        HttpMethod httpMethod = request.getMethod();
        MessageConverter converter = null;
        Object temp = request.getAttribute("http.message.converter");
        if (temp != null && temp instanceof MessageConverter) {
            converter = (MessageConverter) temp;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody requestBody = null;
        if (httpMethod.allowBody()) {
            requestBody = request.getBody();
        }

        Map<String, String> pathVariableMap = getPathVariable(pathInfo);

        String account = request.getParameter("account");
        // Validation stops at the first failure, so a request with neither value is reported as
        // missing "account".
        if (TextUtils.isEmpty(account)) {
            throw new ParamMissingException("account");
        }

        java.lang.String accountValue;
        try {
            // A Throwable raised while building the argument becomes ParamValidateException, which
            // keeps this a parameter error.
            accountValue = String.valueOf(account);
        } catch (Throwable th) {
            throw new ParamValidateException(th);
        }
        String password = request.getParameter("password");
        // The password check is reached only after account has passed, and it applies the same
        // null-or-empty rule.
        if (TextUtils.isEmpty(password)) {
            throw new ParamMissingException("password");
        }

        java.lang.String passwordValue;
        try {
            passwordValue = String.valueOf(password);
        } catch (Throwable th) {
            throw new ParamValidateException(th);
        }
        // The request and response are passed through, so the controller can read from and write
        // to them directly before its string is wrapped.
        String string = ((TestController) mHost).login(request,response, accountValue, passwordValue);
        return new ObjectView(true, string);
    }
}
