/*
 * Supplies AndServer web configuration for a named server, using AppConfig under "default" as the
 * fallback. onRegister lets the chosen WebConfig fill a new Delegate, then copies that delegate's
 * websites into the registry as adapters and sets its multipart settings.
 */
package com.dorsanix.client.component.andserver.processor.generator;

import android.content.Context;

import com.dorsanix.client.component.component.AppConfig;
import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigRegister implements OnRegister {

    private Map<String, WebConfig> mMap = new HashMap<>();

    public ConfigRegister() {
        mMap.put("default", new AppConfig());
    }

    @Override
    public void onRegister(Context context, String name, Register registry) {
        // An unknown name falls back to the "default" AppConfig.
        WebConfig webConfig = mMap.get(name);
        if (webConfig == null) {
            webConfig = mMap.get("default");
        }
        if (webConfig != null) {
            // Website registration must follow onConfig, because the delegate only holds the
            // websites and multipart settings that onConfig put in it.
            Delegate delegate = Delegate.newInstance();
            webConfig.onConfig(context, delegate);
            List<Website> websiteList = delegate.getWebsites();
            if (websiteList != null && !websiteList.isEmpty()) {
                for (Website website : websiteList) {
                    registry.addAdapter(website);
                }
            }
            // Set even when no websites were added.
            registry.setMultipart(delegate.getMultipart());
        }
    }
}
