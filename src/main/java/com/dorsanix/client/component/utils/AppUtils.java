/*
 * Static helpers for request handling and the WebView. They pull productId out of a request JSON,
 * create and read back a per-request id tag, and check whether a service is running. They also
 * show and detect a built-in retry page, which carries ERROR_RETRY_PAGE_TITLE as its title so it
 * can be recognised later by the WebView title.
 */
package com.dorsanix.client.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppUtils {
    /**
     * 网络错误页的标题,用来判断当前是否显示着错误页
     */
    public static final String ERROR_RETRY_PAGE_TITLE = "dorsanix_error_retry_page";

    private AppUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 请求体json中的productId
     */
    public static String extractProductId(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // A missing productId gives an empty string, the same as empty or invalid JSON.
            return new JSONObject(json).optString("productId");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 每个请求一个id,作为retrofit的@Tag(String)随请求带着,请求结束时用来记录耗时
     */
    public static String getRequestId() {
        // 32 hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 从okhttp请求的tags里取回 {@link #getRequestId()}
     */
    public static String getRequestId(Map<Class<?>, Object> tags) {
        if (tags == null) {
            return null;
        }
        // Tags are keyed by class, so the id is the value stored under String.class; a value of
        // any other type there gives null.
        Object requestId = tags.get(String.class);
        return requestId instanceof String ? (String) requestId : null;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; the match is on the exact class name,
        // so serviceClassName must be fully qualified.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShowingErrorRetryPage(WebView webView) {
        return webView != null && ERROR_RETRY_PAGE_TITLE.equals(webView.getTitle());
    }

    /**
     * 页面加载失败时显示一个可点击重试的错误页
     *
     * @param failingUrl     加载失败的地址,点击重试时重新加载
     * @param showFailingUrl 是否在错误页上显示失败的地址
     */
    public static void showWebViewRetryPage(WebView webView, String failingUrl, boolean showFailingUrl) {
        if (webView == null) {
            return;
        }
        String url = failingUrl == null ? "" : failingUrl;
        // The URL is HTML-escaped before it goes into both the text and the href, so quotes or
        // angle brackets in it cannot break the markup.
        String escapedUrl = TextUtils.htmlEncode(url);
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + ERROR_RETRY_PAGE_TITLE + "</title></head>"
                + "<body style=\"text-align:center;padding-top:40%;color:#666;font-size:16px\">"
                + "<p>网络不给力,页面加载失败</p>"
                + (showFailingUrl ? "<p style=\"font-size:12px;word-break:break-all\">" + escapedUrl + "</p>" : "")
                + "<a href=\"" + escapedUrl + "\" style=\"color:#1E88E5\">点击重试</a>"
                + "</body></html>";
        // With a null base URL the page loads as data; tapping the retry link makes the WebView
        // navigate to failingUrl.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
