// Stand-in for the WeChat OpenSDK: the base of every request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
