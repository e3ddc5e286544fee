// Stand-in for the WeCom (WeWork) SDK (needs the WeCom app + cloud): signs nobody in; a sign-in request fails.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {
    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            /** A sign-in request is answered, on the main thread, with ERR_FAIL and no code. */
            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                if (!(message instanceof WWAuthMessage.Req) || handler == null) {
                    return false;
                }
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = WWAuthMessage.ERR_FAIL;
                resp.state = ((WWAuthMessage.Req) message).state;
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
                return true;
            }
        };
    }
}
