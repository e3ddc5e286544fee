// Stand-in for JVerification's report tracing hook: records nothing.
package cn.jiguang.verifysdk.test;

import org.json.JSONObject;

public class ReportTracker {
    private ReportTracker() {
    }

    public static void record(int code, String name, String type, JSONObject content) {
    }
}
