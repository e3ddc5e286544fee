// Stand-in for JVerification's config holder: no config is ever fetched from the JIGUANG cloud.
package cn.jiguang.verifysdk.report;

public class VerifyManager {
    private static final VerifyManager INSTANCE = new VerifyManager();

    private VerifyManager() {
    }

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public boolean hasConfig() {
        return false;
    }

    public AuthConfig getConfig() {
        return null;
    }

    public String getConfigSource() {
        return "";
    }
}
