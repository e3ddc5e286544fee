// Stand-in for the DingTalk share SDK: the API object that talks to the DingTalk app.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean sendReq(BaseReq req);
}
