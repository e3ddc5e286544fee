/*
 * Hosts one WebView with JavaScript and DOM storage on, loads the url extra if there is one, and
 * copies each non-empty page title into the header. Back steps through the WebView history before
 * leaving the activity.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseActivity;

/**
 * 显示协议、隐私政策等网页(extra "url"),标题取网页标题
 */
public class WebViewCryActivity extends BaseActivity {
    public static final String URL = "url";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_cry);
        TextView title = findViewById(R.id.id_web_title_tv);
        findViewById(R.id.id_web_title_back_iv).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.id_web_view_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Empty titles are ignored, so the header keeps its previous text.
                if (!TextUtils.isEmpty(pageTitle)) {
                    title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra(URL);
        // With no url the view stays blank; nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public static Class<? extends Activity> classByOrentation(Context context) {
        return WebViewCryActivity.class;
    }
}
