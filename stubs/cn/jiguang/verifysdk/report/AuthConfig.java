// Stand-in for JVerification's cloud config.
package cn.jiguang.verifysdk.report;

import cn.jiguang.verifysdk.report.config.ConfigItem;

public class AuthConfig {
    public ConfigItem reportSwitches;
    private String version;

    public String getVersion() {
        return version;
    }
}
