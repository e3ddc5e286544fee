package com.dorsanix.telescreen.httpservice;

import com.dorsanix.telescreen.bean.JuangLoginBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface YFCHttpService {
    /**
     * 登录极光接口
     */
    @POST("/uaapi/user/doJGlogin")
    Observable<JuangLoginBean> loginJiGuang(@Body RequestBody body);
}
