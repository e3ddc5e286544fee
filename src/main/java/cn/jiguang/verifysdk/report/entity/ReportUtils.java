/*
 * Static helpers that work out the values of report fields. Request-specific values win, with
 * VerifyManager state next and "" last. The network type comes from the connectivity service: the
 * capabilities API on Android M and later, the NetworkInfo API before that. Cellular links are
 * refined through NetworkUtils into a generation name.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.verifysdk.impl.SessionManager;
import cn.jiguang.verifysdk.report.AuthConfig;
import cn.jiguang.verifysdk.report.VerifyManager;
import cn.jiguang.verifysdk.report.VerifyRequest;
import cn.jiguang.verifysdk.util.NetworkUtils;

public final class ReportUtils {

    public static String getSessionId() {
        SessionManager manager = SessionManager.getInstance();
        return manager != null ? manager.getSessionId() : "";
    }

    /**
     * Code 0 maps to "unknown", 1 to "wifi", 2 to 5 to the mobile generations, and any other code
     * to "wwan".
     */
    public static String networkTypeName(int type) {
        switch (type) {
            case 0:
                return "unknown";
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "5g";
            default:
                return "wwan";
        }
    }

    private static String getMobileNetworkType(Context context) {
        int type = NetworkUtils.getNetworkTypeCode(context);
        String name = networkTypeName(type);
        // On a link known to be cellular, an unrecognised generation is reported as the generic
        // "wwan" rather than "unknown". For example, code 0 gives "unknown" and then "wwan", while
        // code 4 gives "4g".
        return "unknown".equals(name) ? "wwan" : name;
    }

    public static String getConfigVersion(AuthConfig config) {
        return config != null ? nullToEmpty(config.getVersion()) : "";
    }

    public static String getAppKey(VerifyRequest request) {
        // A non-empty configSource on the request wins. A null or empty one falls through to
        // VerifyManager's source, and "" is returned only if the manager singleton is null.
        if(request != null && !TextUtils.isEmpty(request.configSource)) {
            return request.configSource;
        }
        VerifyManager manager = VerifyManager.getInstance();
        return manager != null ? manager.getConfigSource() : "";
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return "unknown";
            }
            // No active network gives "not_reachable". Missing capabilities, or neither a wifi nor
            // a cellular transport, give "unknown". Wifi is checked first, so a network with both
            // transports reports "wifi".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = manager.getActiveNetwork();
                if (activeNetwork == null) {
                    return "not_reachable";
                }
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities == null) {
                    return "unknown";
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "wifi";
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return getMobileNetworkType(context);
                } else {
                    return "unknown";
                }
            } else {
                @SuppressWarnings("deprecation")
                NetworkInfo info = manager.getActiveNetworkInfo();
                // On the older path, a missing or disconnected active network is "not_reachable",
                // and types other than wifi or mobile are "unknown".
                if (info == null || !info.isConnected()) {
                    return "not_reachable";
                }
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return getMobileNetworkType(context);
                } else {
                    return "unknown";
                }
            }
        } catch (Throwable t) {
            // ignored
        }
        // Reached only when something in the try block threw, so a failed lookup reports
        // "unknown".
        return "unknown";
    }

    public static String getRequestConfigVersion(VerifyRequest request) {
        // The request's own authConfig takes precedence over the manager's config.
        // getConfigVersion turns a null config or a null version into "".
        if (request != null && request.authConfig != null) {
            return getConfigVersion(request.authConfig);
        } else {
            VerifyManager manager = VerifyManager.getInstance();
            return manager != null ? getConfigVersion(manager.getConfig()) : "";
        }
    }

    public static String getOperator(VerifyRequest request) {
        if (request == null) return "";
        // The explicit operator is used unless it is null or empty, in which case defaultOperator
        // stands in; a null result becomes "".
        String value = TextUtils.isEmpty(request.operator) ? request.defaultOperator : request.operator;
        return nullToEmpty(value);
    }

    public static String getOperatorAppId(VerifyRequest request) {
        if (request == null) return "";
        // Same fallback as the operator: the default app id is used only when the explicit one is
        // null or empty.
        String value = TextUtils.isEmpty(request.operatorAppId) ? request.defaultOperatorAppId : request.operatorAppId;
        return nullToEmpty(value);
    }

    public static int getRetryLimit(VerifyRequest request) {
        // Negative limits are clamped, so -3 gives 0, and a null request also gives 0.
        return request != null ? Math.max(0, request.retryLimit) : 0;
    }
}
