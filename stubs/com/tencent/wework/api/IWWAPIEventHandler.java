// Stand-in for the WeCom (WeWork) SDK: receives the WeCom app's response.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void onResp(BaseMessage resp);
}
