// Stand-in for the WeCom (WeWork) SDK: the base of requests to and responses from the WeCom app.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
