package com.dorsanix.client.component.utils.print.http.interceptor;

import okhttp3.Callback;

/**
 * 回调的拦截器：当回调发生的时候，自动拦截此回调。
 */
public interface ICallbackInterceptor extends Callback {
}
