/*
 * Builds an environment bitmask and reports it, with the session id and network type, as
 * "verify_env". The setFlag methods set or clear bits 1, 2 and 4 one at a time. addEnvFlag only
 * ever sets one of the higher bits, so repeating it changes nothing. Reporting is gated by
 * envSwitch when a config is loaded.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;

import cn.jiguang.verifysdk.report.AuthConfig;
import cn.jiguang.verifysdk.report.VerifyManager;
import cn.jiguang.verifysdk.report.config.ConfigItem;
import cn.jiguang.verifysdk.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEnvEntity extends ReportEntity {
    // 要报告的Env Code
    private int envCode;
    private String networkType = "unknown";

    /**
     * @param time 时间戳
     */
    public VerifyEnvEntity(long time) {
        super(time);
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("env", envCode);
            ret.put("session_id", ReportUtils.getSessionId());
            ret.put("network_type", networkType);
            Logger2.info("EnvReport", "env code = " + envCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void addEnvFlag(int flag) {
        // Flags 2 to 5 map to bits 8, 16, 32 and 64, and any other flag sets 128. Bits are ORed in
        // and never cleared here. For example, starting from 0, addEnvFlag(3) then addEnvFlag(9)
        // gives 16 | 128 = 144.
        int f = 128;
        switch (flag) {
            case 5:
                f = 64;
                break;
            case 4:
                f = 32;
                break;
            case 3:
                f= 16;
                break;
            case 2:
                f = 8;
                break;
        }
        envCode = envCode | f;
    }

    public int getEnvCode() {
        return envCode;
    }

    public void setNetworkType(String networkType) {
        // Null maps back to the default "unknown", so the payload always holds a string.
        this.networkType = networkType == null ? "unknown" : networkType;
    }

    public void setFlag1(boolean isOn) {
        // Only bit 1 changes and the other bits stay as they are. For example, envCode 17 with
        // false gives 16.
        envCode = isOn ? (envCode | 1) : (envCode & ~1);
    }

    public void setFlag2(boolean isOn) {
        envCode = isOn ? (envCode | 2) : (envCode & ~2);
    }

    public void setFlag4(boolean isOn) {
        envCode = isOn ? (envCode | 4) : (envCode & ~4);
    }

    @Override
    protected boolean isEnabled(Context context) {
        if(VerifyManager.getInstance().hasConfig()) {
            AuthConfig config = VerifyManager.getInstance().getConfig();
            ConfigItem d = config.reportSwitches;
            return d == null || d.envSwitch == 1;
        }
        return true;
    }

    @Override
    public String getEventType() {
        return "verify_env";
    }
}
