/*
 * Builds the "auth_page_show" report event. fillFields collects session, config, network and
 * operator details through ReportUtils into fields, and buildJson copies them into a flat JSON
 * object. The inherited report flow then adds "time" and sends it. The fields start as empty
 * strings, with network as "unknown", so a report built without fillFields still carries every
 * key.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;

import cn.jiguang.verifysdk.report.AuthConfig;
import cn.jiguang.verifysdk.report.VerifyManager;
import cn.jiguang.verifysdk.report.VerifyRequest;
import cn.jiguang.verifysdk.report.config.ConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPageShowEntity extends ReportEntity {
    private String sessionId = "";
    private String configSource = "";
    private String configVersion = "";
    private String networkType = "unknown";
    private String operator = "";
    private String operatorAppId = "";

    public AuthPageShowEntity(long time) {
        super(time);
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject loginPage = new JSONObject();
        try {
            loginPage.put("session_id", sessionId);
            loginPage.put("config_source", configSource);
            loginPage.put("config_version", configVersion);
            loginPage.put("network_type", networkType);
            loginPage.put("operator", operator);
            loginPage.put("operator_app_id", operatorAppId);
        } catch (JSONException ignored) {
        }
        return loginPage;
    }

    /**
     * Call this before report to fill the payload. A null request still works because each
     * ReportUtils helper falls back to the session manager, to VerifyManager or to "".
     */
    public void fillFields(Context context, VerifyRequest request) {
        sessionId = ReportUtils.getSessionId();
        configSource = ReportUtils.getAppKey(request);
        configVersion = ReportUtils.getRequestConfigVersion(request);
        networkType = ReportUtils.getNetworkType(context);
        operator = ReportUtils.getOperator(request);
        operatorAppId = ReportUtils.getOperatorAppId(request);
    }

    @Override
    protected boolean isEnabled(Context context) {
        // With no config loaded, the event is reported by default. With a config, a missing switch
        // block also means enabled; otherwise only authPageShowSwitch equal to 1 enables it, so
        // for example 0 suppresses it.
        if (VerifyManager.getInstance().hasConfig()) {
            AuthConfig config = VerifyManager.getInstance().getConfig();
            ConfigItem configItem = config.reportSwitches;
            return configItem == null || configItem.authPageShowSwitch == 1;
        }
        return true;
    }

    @Override
    public String getEventType() {
        return "auth_page_show";
    }
}
