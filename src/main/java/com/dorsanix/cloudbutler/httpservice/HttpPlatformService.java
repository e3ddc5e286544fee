/*
 * Retrofit declarations for three platform POST endpoints; each sends the token as a header with a
 * body the caller builds and returns the raw ResponseBody, leaving parsing to the caller.
 */
package com.dorsanix.cloudbutler.httpservice;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface HttpPlatformService {
    /**
     * 获取部署了测量包的机构信息
     */
    @POST("/uaapi/org/queryDoctorOrganize")
    Call<ResponseBody> queryDoctorOrganize(@Header("token") String token, @Body RequestBody body);

    /**
     * 更改医生所属机构
     */
    @POST("/uaapi/org/changeDoctorOrganize")
    Call<ResponseBody> changeDoctorOrganize(@Header("token") String token, @Body RequestBody body);

    /**
     * 平台令牌校验用户合法性
     */
    @POST("/uaapi/user/queryCurrentLoginHumanInfoByToken")
    Call<ResponseBody> queryCurrentLoginHumanInfoByToken(@Header("token") String token, @Body RequestBody body);
}
