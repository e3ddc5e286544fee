/*
 * Gives AndServer a one-entry route table in which a GET on the root path is answered by
 * forwarding to index.html. The route is built with TestControllerAdapter.mapping, and the adapter
 * itself is the host.
 */
package com.dorsanix.client.component.controller;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面路由：根路径转到 index.html
 */
public final class PageControllerAdapter extends MappingAdapter {
    /**
     * A LinkedHashMap keeps the routes in insertion order. It is filled once in the constructor
     * and returned as-is by getMappingMap.
     */
    private final Map<Mapping, RequestHandler> mappingMap = new LinkedHashMap<>();

    public PageControllerAdapter() {
        Mapping mapping = TestControllerAdapter.mapping("GET", null, null, "/");
        mappingMap.put(mapping, new MappingHandler(this, mapping, new Addition(), null) {
            @Override
            protected View onHandle(HttpRequest request, HttpResponse response) {
                // The forward: prefix has the framework dispatch the request internally to
                // /index.html instead of sending this string back as the body.
                return new ObjectView(false, "forward:/index.html");
            }
        });
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mappingMap;
    }

    @Override
    protected Object getHost() {
        return this;
    }
}
