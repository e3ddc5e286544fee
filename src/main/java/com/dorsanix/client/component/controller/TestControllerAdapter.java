/*
 * Builds AndServer's route table for TestController by hand. The constructor creates a Mapping for
 * each route with the static mapping helper and pairs it with a handler class that wraps the one
 * shared TestController. The framework reads the table through getMappingMap and the controller
 * through getHost. Only /user/userInfo gets an Addition marked for login, which is what
 * LoginInterceptor checks.
 */
package com.dorsanix.client.component.controller;

import android.text.TextUtils;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Mime;
import com.yanzhenjie.andserver.framework.mapping.Pair;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * TestController 的路由表：路径、方法、参数条件 -> 处理器
 */
public final class TestControllerAdapter extends MappingAdapter {
    /**
     * Produce type for routes whose result is sent as UTF-8 JSON.
     */
    private static final String JSON_UTF8 = "application/json;charset=utf-8";

    private final TestController host = new TestController();
    private final Map<Mapping, RequestHandler> mappingMap = new LinkedHashMap<>();

    public TestControllerAdapter() {
        // {userId} is a path variable taken from that URL segment.
        Mapping m = mapping("GET", null, null, "/user/get/{userId}");
        mappingMap.put(m, new TestControllerInfoHandler(host, m, new Addition(), null));
        m = mapping("POST", null, JSON_UTF8, "/user/login");
        mappingMap.put(m, new TestControllerLoginHandler(host, m, new Addition(), null));
        m = mapping("GET", null, JSON_UTF8, "/user/userInfo");
        // The arrays must line up at index 0, because LoginInterceptor reads only the first string
        // and the first boolean.
        Addition login = new Addition();
        login.setStringType(new String[]{"login"});
        login.setBooleanType(new boolean[]{true});
        mappingMap.put(m, new TestControllerUserInfoHandler(host, m, login, null));
        m = mapping("POST", null, JSON_UTF8, "/user/upload");
        mappingMap.put(m, new TestControllerUploadHandler(host, m, new Addition(), null));
        m = mapping("GET", null, JSON_UTF8, "/user/produce");
        mappingMap.put(m, new TestControllerProduceHandler(host, m, new Addition(), null));
        // The param rule name=123 matches only when the name parameter equals 123.
        m = mapping("GET", "name=123", null, "/user/include");
        mappingMap.put(m, new TestControllerIncludeHandler(host, m, new Addition(), null));
        // Two paths share one mapping, and the rule "name" requires that parameter to be present.
        // This GET entry and the POST entry below share /user/mustKey and are told apart by
        // method.
        m = mapping("GET", "name", null, "/user/mustKey", "/user/getName");
        mappingMap.put(m, new TestControllerGetMustKeyHandler(host, m, new Addition(), null));
        m = mapping("POST", "name", null, "/user/mustKey", "/user/postName");
        mappingMap.put(m, new TestControllerPostMustKeyHandler(host, m, new Addition(), null));
        // The ! prefix matches only requests that carry no name parameter.
        m = mapping("GET", "!name", null, "/user/noName");
        mappingMap.put(m, new TestControllerNoNameHandler(host, m, new Addition(), null));
        m = mapping("POST", null, null, "/user/formPart");
        mappingMap.put(m, new TestControllerForPartHandler(host, m, new Addition(), null));
        m = mapping("POST", null, null, "/user/jsonBody");
        mappingMap.put(m, new TestControllerJsonBodyHandler(host, m, new Addition(), null));
        m = mapping("POST", null, null, "/user/listBody");
        // Uses the second JSON handler, so /user/listBody can reach the jsonBody overload that
        // takes a List.
        mappingMap.put(m, new TestControllerJsonBodyHandler1(host, m, new Addition(), null));
    }

    /**
     * Builds one Mapping from one HTTP method and any number of path rules. A null or empty param
     * or produce leaves that condition unset, so the route then accepts any parameters or content
     * type. PageControllerAdapter reuses it as well.
     */
    static Mapping mapping(String method, String param, String produce, String... paths) {
        Mapping mapping = new Mapping();
        Path path = new Path();
        for (String rule : paths) {
            path.addRule(rule);
        }
        mapping.setPath(path);
        Method httpMethod = new Method();
        httpMethod.addRule(method);
        mapping.setMethod(httpMethod);
        if (!TextUtils.isEmpty(param)) {
            Pair pair = new Pair();
            pair.addRule(param);
            mapping.setParam(pair);
        }
        if (!TextUtils.isEmpty(produce)) {
            Mime mime = new Mime();
            mime.addRule(produce);
            mapping.setProduce(mime);
        }
        return mapping;
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mappingMap;
    }

    @Override
    protected Object getHost() {
        return host;
    }
}
