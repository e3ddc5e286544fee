// Stand-in for the DingTalk share SDK: the base of requests sent to the DingTalk app.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
