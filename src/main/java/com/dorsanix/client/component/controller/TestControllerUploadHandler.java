/*
 * Sends an upload request to TestController.upload. It takes the multipart part named "header"
 * from the request, passes it to the controller held as the host, and wraps the returned string in
 * an ObjectView. If the request is not multipart or has no such part, ParamMissingException is
 * thrown before the controller is called.
 */
package com.dorsanix.client.component.controller;

import android.content.Context;

import com.yanzhenjie.andserver.error.ParamMissingException;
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
import com.yanzhenjie.andserver.http.multipart.MultipartFile;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

/**
 * <p>Handler for the upload method of the test controller.</p>
 */
public final class TestControllerUploadHandler extends //
        MappingHandler {

    /**
     * Host object given by the framework at construction; it is cast to TestController on every
     * request, so a host of any other type fails with ClassCastException inside onHandle.
     */
    private Object mHost;

    public TestControllerUploadHandler(Object host, Mapping mapping, Addition addition, CrossOrigin cross) {
        super(host, mapping, addition, cross);
        this.mHost = host;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object attr = request.getAttribute("http.message.converter");
        MessageConverter converter = null;
        if (attr != null && attr instanceof MessageConverter)
            converter = (MessageConverter) attr;
        MultipartRequest multipartRequest = null;
        // Only multipart requests carry file parts; for any other request this stays null and the
        // missing-parameter check below throws.
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }

        com.yanzhenjie.andserver.http.RequestBody body = null;
        if (method.allowBody()) {
            body = request.getBody();
        }
        java.util.Map<String, String> pathVariable = getPathVariable(path);


        MultipartFile header = null;
        if (multipartRequest != null) {
            header = multipartRequest.getFile("header");
        }
        // Null here covers two cases, a non-multipart request and a multipart one without a
        // "header" part, and both are reported as the same missing parameter.
        if (header == null) {
            throw new ParamMissingException("header");
        }
        String upload = ((TestController) mHost).upload(header);
        // The controller's string is returned with the true flag, leaving its conversion to the
        // framework's view handling.
        return new ObjectView(true, upload);
    }
}
