/*
 * WebView for H5 pages, with JavaScript, DOM storage, database and file access enabled and mixed
 * content blocked. Its own WebViewClient keeps navigation inside the view. A load error replaces
 * the page with a retry page, and connection errors also start the app's service. It also
 * remembers the last registered bridge object that is a WebJsFunction.
 */
package com.dorsanix.client.component.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.utils.AppUtils;

/**
 * 加载H5应用的WebView: 开启JS和本地存储,页面在本WebView内跳转,加载失败显示重试页
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // HTTP resources requested by HTTPS pages are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        setWebViewClient(new MyWebViewClient());
    }

    /**
     * Set only through addJavascriptInterface: it stays null until a WebJsFunction is registered,
     * and a later one replaces it.
     */
    private WebJsFunction jsApi;

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        if (object instanceof WebJsFunction) {
            jsApi = (WebJsFunction) object;
        }
    }

    /**
     * 本WebView上的H5桥(DorsanixJsApi),页面选图/拍照的结果与权限结果交给它
     */
    public WebJsFunction getJsApi() {
        return jsApi;
    }

    /**
     * 页面在本WebView内跳转,加载失败时显示重试页
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppUtils.showWebViewRetryPage(view, failingUrl, false);
            // Connection failures are recognised by a substring of the error description text.
            if (description != null && description.contains("ERR_CONNECTION")) {
                // 本地H5资源服务未启动,启动后可在重试页重新加载
                DorsanixCloudApplication.startMyService();
            }
        }
    }
}
