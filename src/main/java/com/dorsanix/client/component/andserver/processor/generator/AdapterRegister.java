/*
 * Registers HTTP handler adapters with an AndServer Register for a given server name. The
 * constructor puts the two controller adapters in the map under "default". onRegister looks up a
 * list for the name, appends the default adapters, and passes every entry to registry.addAdapter.
 */
package com.dorsanix.client.component.andserver.processor.generator;

import android.content.Context;

import com.dorsanix.client.component.controller.PageControllerAdapter;
import com.dorsanix.client.component.controller.TestControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegister implements OnRegister {

    /**
     * Keys are server names; only "default" is filled, by the constructor.
     */
    private Map<String, List<HandlerAdapter>> mMap = new HashMap<>();

    public AdapterRegister() {
        List<HandlerAdapter> def = new ArrayList<>();
        def.add(new PageControllerAdapter());
        def.add(new TestControllerAdapter());
        mMap.put("default", def);
    }

    @Override
    public void onRegister(Context context, String name, Register registry) {
        // A name with no entry starts from a fresh empty list, so it ends up with just the default
        // adapters.
        List<HandlerAdapter> adapterList = mMap.get(name);
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        }
        List<HandlerAdapter> defaultList = mMap.get("default");
        if (defaultList != null && !defaultList.isEmpty()) {
            adapterList.addAll(defaultList);
        }
        if (adapterList != null && !adapterList.isEmpty()) {
            for (HandlerAdapter adapter : adapterList) {
                registry.addAdapter(adapter);
            }
        }
    }
}
