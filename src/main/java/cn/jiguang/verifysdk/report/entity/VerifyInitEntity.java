/*
 * Times SDK initialisation and reports its result code, duration, config source and config version
 * as "verify_init". It is gated by initSwitch, like the config fetch event. Call markStart before
 * init and markFinish after it. Unlike ConfigFetchFinishEntity, markFinish leaves the
 * constructor's timestamp unchanged.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;
import android.os.SystemClock;

import cn.jiguang.verifysdk.report.AuthConfig;
import cn.jiguang.verifysdk.report.VerifyManager;
import cn.jiguang.verifysdk.report.config.ConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyInitEntity extends ReportEntity {
    private int code;
    private long startTime;
    private int lasts;
    private String configSource = "";
    private String configVersion = "";

    public VerifyInitEntity(long time) {
        super(time);
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("code", code);
            js.put("lasts", lasts);
            js.put("session_id", ReportUtils.getSessionId());
            js.put("config_source", configSource);
            js.put("config_version", configVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markFinish() {
        // A startTime of 0 means markStart never ran, so lasts stays 0. Otherwise lasts is the
        // absolute number of milliseconds since the start, cast to int; for example, 1000 to 1450
        // gives 450.
        if (startTime > 0) {
            lasts = (int) Math.abs(SystemClock.elapsedRealtime() - startTime);
        }
    }

    public void setConfig(String source, String version) {
        // Values are stored as given. A null here reaches JSONObject.put, which leaves that key
        // out of the payload.
        this.configSource = source;
        this.configVersion = version;
    }

    @Override
    protected boolean isEnabled(Context context) {
        // The event is enabled by default without a config or switch block; otherwise only
        // initSwitch equal to 1 enables it.
        if(VerifyManager.getInstance().hasConfig()) {
            AuthConfig config = VerifyManager.getInstance().getConfig();
            ConfigItem d = config.reportSwitches;
            return d == null || d.initSwitch == 1;
        }
        return true;
    }

    @Override
    public String getEventType() {
        return "verify_init";
    }
}
