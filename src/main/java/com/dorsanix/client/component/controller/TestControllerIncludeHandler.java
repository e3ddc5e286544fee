/*
 * Requires a non-empty "name" parameter and returns the string that TestController.include
 * produces for it. onHandle is called by the framework. It reads "name" from the request, throws
 * ParamMissingException when the value is null or empty, and converts it to the argument. Any
 * failure during that conversion becomes ParamValidateException. The controller's result is
 * returned in an ObjectView, and nothing here depends on the request body or path variables.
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

 public final class TestControllerIncludeHandler extends MappingHandler {

    /**
     * Host stored for the cast in onHandle; it must be a TestController or every request throws
     * ClassCastException.
     */
    private Object mHost;

    public TestControllerIncludeHandler(Object host, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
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

        // getPathVariable comes from MappingHandler and extracts named segments from the matched
        // path; this handler does not read them.
        Map<String, String> pathVariableMap = getPathVariable(pathInfo);

        String name = request.getParameter("name");
        // A null or empty "name" fails here, before the controller is reached.
        if (TextUtils.isEmpty(name)) {
            throw new ParamMissingException("name");
        }

        java.lang.String nameValue;
        try {
            nameValue = String.valueOf(name);
        } catch (Throwable th) {
            throw new ParamValidateException(th);
        }
        // The validated name is passed straight to the host controller, and its returned string
        // becomes the response value.
        String string = ((TestController) mHost).include(nameValue);
        return new ObjectView(true, string);
    }
}
