/*
 * Retrofit definition of the JiGuang login POST; the request id is attached as an OkHttp request
 * tag rather than sent to the server.
 */
package com.dorsanix.union.httpservice;

import com.dorsanix.union.bean.JuangLoginBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Tag;

import rx.Observable;

public interface YFCHttpService {
    /**
     * 登录极光接口
     */
    @POST("/uaapi/user/doJGlogin")
    Observable<JuangLoginBean> loginJiGuang(@Tag String requestId, @Body RequestBody body);
}
