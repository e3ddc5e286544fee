// Stand-in for JVerification's network helper: the mobile network generation is not known here (0 = unknown).
package cn.jiguang.verifysdk.util;

import android.content.Context;

public class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkTypeCode(Context context) {
        return 0;
    }
}
