/*
 * Sets the AndServer message converter for a named server. The map holds only AppMessageConverter
 * under "default", so onRegister uses it for any name without its own entry.
 */
package com.dorsanix.client.component.andserver.processor.generator;

import android.content.Context;

import com.dorsanix.client.component.component.AppMessageConverter;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.Map;

public final class ConverterRegister implements OnRegister {

    private Map<String, MessageConverter> mMap = new HashMap<>();

    public ConverterRegister() {
        mMap.put("default", new AppMessageConverter());
    }

    @Override
    public void onRegister(Context context, String name, Register registry) {
        // An unknown name falls back to the "default" converter.
        MessageConverter converter = mMap.get(name);
        if (converter == null) {
            converter = mMap.get("default");
        }
        if (converter != null) {
            registry.setConverter(converter);
        }
    }
}
