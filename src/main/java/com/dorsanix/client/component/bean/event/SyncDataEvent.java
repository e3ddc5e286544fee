/*
 * Wraps a map from string keys to lists of JSONArray holding changed data; the final field keeps
 * the caller's map itself, so receivers see, and can edit, that same map.
 */
package com.dorsanix.client.component.bean.event;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SyncDataEvent {
    public HashMap<String, ArrayList<JSONArray>> getChangeDataInfoJsonArrays() {
        return changeDataInfoJsonArrays;
    }

    final HashMap<String, ArrayList<JSONArray>> changeDataInfoJsonArrays;

    public SyncDataEvent(HashMap<String, ArrayList<JSONArray>> changeDataInfoJsonArrays) {
        this.changeDataInfoJsonArrays = changeDataInfoJsonArrays;
    }
}
