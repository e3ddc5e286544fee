/*
 * Reports the active network's ConnectivityManager type. It returns NETWORK_NONE when there is no
 * connectivity service, no active network, or the network is not connected, and isNetWorkError is
 * true only in that case.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkInfoUtils {
    public static final int NETWORK_NONE = -1;

    private NetWorkInfoUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * @return -1 无网络; 否则为当前网络类型 ConnectivityManager.TYPE_xxx (0 移动网络, 1 WIFI ...)
     */
    public static int verify(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETWORK_NONE;
        }
        // NETWORK_NONE is -1 and real types start at 0, so the two never clash.
        return networkInfo.getType();
    }

    public static boolean isNetWorkError(Context context) {
        return verify(context) == NETWORK_NONE;
    }
}
