/*
 * Carries a flag for whether the web page takes over back navigation, together with the WebView it
 * concerns; both are fixed at construction.
 */
package com.dorsanix.client.component.bean.event;

import android.webkit.WebView;

/**
 * @Description H5回退控制事件
 *
 */
public class H5TakeControlEvent {
    private boolean h5ControlGoBack;
    private WebView myWebView;


    public H5TakeControlEvent(boolean h5ControlGoBack,WebView myWebView) {
        this.h5ControlGoBack = h5ControlGoBack;
        this.myWebView=myWebView;
    }

    public boolean isH5ControlGoBack() {
        return h5ControlGoBack;
    }

    public WebView getMyWebView() {
        return myWebView;
    }
}
