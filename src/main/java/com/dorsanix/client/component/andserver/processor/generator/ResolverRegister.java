/*
 * Sets the AndServer exception resolver for a named server. The map holds only
 * AppExceptionResolver under "default", which onRegister uses for any name without its own entry.
 */
package com.dorsanix.client.component.andserver.processor.generator;

import android.content.Context;

import com.dorsanix.client.component.component.AppExceptionResolver;
import com.yanzhenjie.andserver.framework.ExceptionResolver;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.Map;

public final class ResolverRegister implements OnRegister {

    private Map<String, ExceptionResolver> mMap = new HashMap<>();

    public ResolverRegister() {
        mMap.put("default", new AppExceptionResolver());
    }

    @Override
    public void onRegister(Context context, String name, Register registry) {
        // An unknown name falls back to the "default" resolver.
        ExceptionResolver resolver = mMap.get(name);
        if (resolver == null) {
            resolver = mMap.get("default");
        }
        if (resolver != null) {
            registry.setResolver(resolver);
        }
    }
}
