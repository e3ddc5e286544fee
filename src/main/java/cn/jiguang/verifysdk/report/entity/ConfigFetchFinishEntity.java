/*
 * Times a config fetch and reports its outcome as "config_fetch_finish". Call markStart before the
 * fetch, then setCode, setConfigVersion and markFinish after it, then report. The session id is
 * read at build time rather than stored. The event is gated by the same initSwitch as the init
 * report.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.report.AuthConfig;
import cn.jiguang.verifysdk.report.VerifyManager;
import cn.jiguang.verifysdk.report.config.ConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchFinishEntity extends ReportEntity{
    private int code;
    private long startTime;
    private int triggerLasts;
    private String configVersion = "";

    public ConfigFetchFinishEntity(long time) {
        super(time);
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("code", code);
            js.put("session_id", ReportUtils.getSessionId());
            js.put("config_version", configVersion);
            js.put("trigger_lasts", triggerLasts);
        } catch (JSONException e) {
            // ignored
        }
        return js;
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markFinish() {
        // A zero startTime means markStart was never called, so trigger_lasts stays 0 instead of
        // becoming the whole uptime. For example, a start at 5000 ms and a finish at 5230 ms give
        // 230.
        if (startTime > 0) {
            triggerLasts = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
        // Replaces the constructor's time with the finish moment in whole seconds, so the
        // payload's "time" reflects when the fetch ended.
        setTime(System.currentTimeMillis() / 1000);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    @Override
    protected boolean isEnabled(Context context) {
        if(VerifyManager.getInstance().hasConfig()) {
            AuthConfig config = VerifyManager.getInstance().getConfig();
            ConfigItem d = config.reportSwitches;
            return d == null || d.initSwitch == 1;
        }
        return true;
    }

    @Override
    public String getEventType() {
        return "config_fetch_finish";
    }
}
