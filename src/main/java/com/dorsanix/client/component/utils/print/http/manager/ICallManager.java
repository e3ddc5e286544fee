/*
 * Tracks in-flight OkHttp calls by integer id so they can be looked up and cancelled, and builds
 * the Callback that reports each result and unregisters the call.
 */
package com.dorsanix.client.component.utils.print.http.manager;

import com.dorsanix.client.component.utils.print.http.callback.IIDCallback;
import com.dorsanix.client.component.utils.print.http.interceptor.ICallbackInterceptor;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * 关于call的保存于删除，请认真实现，一旦出错，则可能影响整个框架，会造成内存泄漏
 */
public interface ICallManager {
    /**
     * OkHttpClientManager never registers a call under this id.
     */
    int NO_ID = Integer.MIN_VALUE;

    void addCall(int id, Call call);

    Call[] getCall(int id);

    void removeCalls(int id);

    void removeCall(int id, Call call);

    Callback generateCallback(IIDCallback callback);

    Callback generateCallback(int id, Call call, IIDCallback callback);

    void addCallbackInterceptor(ICallbackInterceptor callback);
}
