/*
 * Supplies a lazily created singleton whose only job is to return a fixed table that maps web
 * module names to version tags.
 */
package com.dorsanix.client.component.manager;

import java.util.HashMap;

public class InitDataManager {
    /**
     * volatile makes sure the double-checked locking below never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile InitDataManager INSTANCE;
    public static InitDataManager getINSTANCE() {
        if (INSTANCE == null) {
            synchronized (InitDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitDataManager();
                }
            }
        }
        return INSTANCE;
    }

    public HashMap<String, String> initWebData() {
        // Each call builds a new map, so a caller may change its copy without affecting later
        // calls.
        HashMap<String, String> map = new HashMap<>();
        map.put("common-library", "v1.0.13");
        map.put("chat", "v1.2.37");
        map.put("dorsanix-chart", "v1.2.58");
        map.put("dorsanix-customer-service", "v1.2.2");
        map.put("dorsanix-meeting", "v1.2.6");
        map.put("dorsanix-mqps", "v1.2.110");
        map.put("manage", "v1.2.281");
        map.put("dorsanix-puyao", "v1.0.1");
        map.put("pivottable", "v1.2.1");
        map.put("woacs", "v1.2.4");

        map.put("dorsanix-knowledge", "v1.2.12");
        map.put("dorsanix-appbar", "v1.1.14");
        return map;
    }
}
