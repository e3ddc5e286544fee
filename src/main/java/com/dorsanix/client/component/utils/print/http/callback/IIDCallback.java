/*
 * Contract a caller implements: parse the response into T, then receive id-tagged success or
 * failure.
 */
package com.dorsanix.client.component.utils.print.http.callback;

import okhttp3.Response;

/**
 * 回调接口
 *  isAsynCallback 为true 时，回调的线程为子线程
 */
public interface IIDCallback<T> {

    boolean isAsynCallback();
    T onParseResponse(Response response) throws Exception;

    void onFailed(int id,String errMsg);

    void onSuccess(int id,T response);
}
