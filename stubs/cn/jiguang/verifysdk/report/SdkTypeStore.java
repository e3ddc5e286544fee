// Stand-in for JVerification's SDK type store: remembers the last reported type in SharedPreferences.
package cn.jiguang.verifysdk.report;

import android.content.Context;

public class SdkTypeStore {
    private static final SdkTypeStore INSTANCE = new SdkTypeStore();
    private static final String PREFS = "jverification_sdk_type";
    private static final String KEY = "sdk_type";

    private SdkTypeStore() {
    }

    public static SdkTypeStore getInstance() {
        return INSTANCE;
    }

    public String getSdkType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public void saveSdkType(Context context, String type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, type).apply();
    }
}
