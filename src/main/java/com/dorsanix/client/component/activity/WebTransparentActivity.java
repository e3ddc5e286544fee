/*
 * After the base onCreate, clears both the window background and the inherited WebView's
 * background, so the page beneath shows through transparent parts of the H5 content.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * 背景透明的H5页面(cmdAppOpenUrl 的 isBgTransparent),下层页面可见
 */
public class WebTransparentActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // myWebView is created by the base onCreate; the check only skips the WebView step if it
        // is absent.
        if (myWebView != null) {
            myWebView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static Class<? extends Activity> classByOrentation(Context context) {
        return WebTransparentActivity.class;
    }
}
