// Stand-in for the WeCom (WeWork) SDK (needs the WeCom app + cloud): a sign-in request hands back the code set with setCode,
// else fails.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {
    private static volatile String givenCode;

    private WWAPIFactory() {
    }

    /** The code the WeCom app hands back to every sign-in request from now on; null goes back to failing. */
    public static void setCode(String code) {
        givenCode = code;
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

            /** A sign-in request is answered, on the main thread, with ERR_OK and the code set, or ERR_FAIL and no code. */
            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                if (!(message instanceof WWAuthMessage.Req) || handler == null) {
                    return false;
                }
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.code = givenCode;
                resp.errCode = resp.code != null ? WWAuthMessage.ERR_OK : WWAuthMessage.ERR_FAIL;
                resp.state = ((WWAuthMessage.Req) message).state;
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
                return true;
            }
        };
    }
}
