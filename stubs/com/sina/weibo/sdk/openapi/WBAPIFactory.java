// Stand-in for the Weibo SDK (needs the Weibo app + cloud): registering succeeds, Weibo counts as installed when its package is on the device; a share is kept, its answer comes back through doResultIntent.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    /** Result-intent extras of the Weibo share screen: 0 done, 1 cancelled, 2 failed. */
    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    /** The last message handed to shareMessage. */
    public static volatile WeiboMultiMessage lastMessage;

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context ctx, AuthInfo authInfo, SdkListener listener) {
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                lastMessage = message;
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (data == null || callback == null || !data.hasExtra(EXTRA_ERR_CODE)) {
                    return;
                }
                int code = data.getIntExtra(EXTRA_ERR_CODE, -1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, data.getStringExtra(EXTRA_ERR_MSG), null));
                }
            }
        };
    }
}
