/*
 * Retrofit endpoints that report push and switch records by posting a body the caller builds. Each
 * returns a cold Observable, so nothing is sent until something subscribes.
 */
package com.dorsanix.telescreen.httpservice;

import com.dorsanix.telescreen.bean.ServiceBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ScreenService {
    /**
     * 上报推送记录
     */
    @POST("/telescreenapi/service/pushRecord")
    Observable<ServiceBean> pushRecord(@Body RequestBody body);

    /**
     * 上报切换记录
     */
    @POST("/telescreenapi/service/uploadSwitchRecord")
    Observable<ServiceBean> uploadSwitchRecord(@Body RequestBody body);

}
