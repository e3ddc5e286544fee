/*
 * Adds request interceptors to an AndServer Register for a named server. The constructor lists
 * LoggerInterceptor, then LoginInterceptor, under "default". onRegister starts from the name's
 * list, or a fresh empty list if the name has none, appends the defaults, and adds each
 * interceptor in list order.
 */
package com.dorsanix.client.component.andserver.processor.generator;

import android.content.Context;

import com.dorsanix.client.component.component.LoggerInterceptor;
import com.dorsanix.client.component.component.LoginInterceptor;
import com.yanzhenjie.andserver.framework.HandlerInterceptor;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InterceptorRegister implements OnRegister {

    /**
     * Keys are server names; only "default" is filled, by the constructor.
     */
    private Map<String, List<HandlerInterceptor>> mMap = new HashMap<>();

    public InterceptorRegister() {
        List<HandlerInterceptor> def = new ArrayList<>();
        def.add(new LoggerInterceptor());
        def.add(new LoginInterceptor());
        mMap.put("default", def);
    }

    @Override
    public void onRegister(Context context, String name, Register registry) {
        List<HandlerInterceptor> interceptorList = mMap.get(name);
        if (interceptorList == null) {
            interceptorList = new ArrayList<>();
        }
        // Defaults are appended after any name-specific interceptors, so those are added to the
        // registry first.
        List<HandlerInterceptor> defaultList = mMap.get("default");
        if (defaultList != null && !defaultList.isEmpty()) {
            interceptorList.addAll(defaultList);
        }
        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (HandlerInterceptor interceptor : interceptorList) {
                registry.addInterceptor(interceptor);
            }
        }
    }
}
