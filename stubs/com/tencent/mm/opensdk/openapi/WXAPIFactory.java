// Stand-in for the WeChat OpenSDK (needs the WeChat app + cloud): WeChat counts as installed when its package is on the device; requests are kept, not sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** The last request handed to sendReq of any API made here. */
    public static volatile BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed(context, "com.tencent.mm");
            }

            /** Keeps the request; returns false like the real SDK does when WeChat is not installed. */
            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return isWXAppInstalled();
            }
        };
    }

    /** Whether the app of the given package is on the device. */
    static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
