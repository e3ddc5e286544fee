// Stand-in for JIGUANG JCore (reports to the JIGUANG cloud): fills the base report fields and sends nothing.
package cn.jiguang.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JCoreInterface {
    private JCoreInterface() {
    }

    /** Adds the event type and the report time (seconds) to the report. */
    public static JSONObject fillBaseReport(JSONObject report, String type) throws JSONException {
        report.put("type", type);
        report.put("itime", System.currentTimeMillis() / 1000);
        return report;
    }

    public static void report(Context context, JSONObject report, boolean immediately) {
    }
}
