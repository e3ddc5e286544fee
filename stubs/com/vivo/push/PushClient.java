// Stand-in for the vivo push SDK (vendor push cloud): turning push on succeeds and the reg id is a fixed token.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    public static final String TOKEN = "stub-token-vivo";
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onSuccess(TOKEN);
    }
}
