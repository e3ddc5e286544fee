/*
 * Retrofit declaration of one POST endpoint: the caller builds the whole body, and the reply
 * arrives as a JuangLoginBean Observable.
 */
package com.hospital.cloudbutler.httpservice;

import com.hospital.cloudbutler.bean.JuangLoginBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface YFCHttpService {
    @POST("/yfcapi/user/jgOauth")
    Observable<JuangLoginBean> loginJiGuang(@Body RequestBody route);

}
