/*
 * Declares the gateway endpoints for Retrofit; all of them are POST calls with a caller-built
 * RequestBody. Login and registration calls pass a requestId through @Tag, which Retrofit attaches
 * to the OkHttp request as a String tag that timing code can read back. Session calls pass the
 * token as a header. Methods returning typed beans are parsed by Gson. ResponseBody results, and
 * the Call-returning methods (including proxy, whose @Url replaces the path), leave parsing of the
 * raw body to the caller. When created through Http.getApiService, every call also goes through
 * its appId and encryption interceptor.
 */
package com.dorsanix.client.component.http;

import com.dorsanix.client.component.bean.LoginCodebean;
import com.dorsanix.client.component.bean.LoginPwdbean;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.QueryAppClientInfoBean;
import com.dorsanix.client.component.bean.QueryAppMessageTypeSettingAndChannelBean;
import com.dorsanix.client.component.bean.QueryQrcodeLoginUrlBean;
import com.dorsanix.client.component.bean.QueryServerUnixTimestamp;
import com.dorsanix.client.component.bean.QueryThirdModulePurviewBean;
import com.dorsanix.client.component.bean.RegisterSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WxBandConfirmPhoneBean;
import com.dorsanix.client.component.bean.WxBandPhoneBean;
import com.dorsanix.client.component.bean.WxBandSendSmsBean;
import com.dorsanix.client.component.bean.WxLoginBean;
import com.dorsanix.client.component.bean.sildimenubean.CreateOrgBen;
import com.dorsanix.client.component.bean.sildimenubean.RefreshOrgBen;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 网关接口。requestId 只作为请求的 tag（网络耗时记录用），token 放在请求头；
 * 返回 ResponseBody 的由调用方按 {opFlag, error, serviceResult} 解析
 */
public interface HttpService {

    /**
     * Each SMS-sending endpoint in this group has an Old variant at a separate path returning the
     * same bean type; the caller decides which to use.
     */
    @POST("/uaapi/user/sendloginSms")
    Observable<SendSmsBean> sendloginSms(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/sendloginSmsOld")
    Observable<SendSmsBean> sendloginSmsOld(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/pwdDologin")
    Observable<LoginPwdbean> pwdDologin(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/codeDologin")
    Observable<LoginCodebean> codeDologin(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/guestLogin")
    Observable<LoginPwdbean> guestLogin(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/doQyWXlogin")
    Observable<WxLoginBean> doQyWXlogin(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/queryQrcodeLoginUrl")
    Observable<QueryQrcodeLoginUrlBean> queryQrcodeLoginUrl(@Body RequestBody body);

    /**
     * Endpoint paths start with "/", so Retrofit resolves them from the host root of the base URL
     * rather than under any path the base contains.
     */
    @POST("/appClient/App/QueryServerUnixTimestamp")
    Observable<QueryServerUnixTimestamp> queryServerUnixTimestamp(@Tag String requestId, @Header("token") String token, @Body RequestBody body);

    @POST("/uaapi/user/sendSmsRegist")
    Observable<SendSmsBean> sendSmsRegist(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/sendSmsRegistOld")
    Observable<SendSmsBean> sendSmsRegistOld(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/loginRegist")
    Observable<RegisterSmsBean> loginRegist(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/forgetpwdSend")
    Observable<SendSmsBean> forgetpwdSend(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/forgetpwdSendOld")
    Observable<SendSmsBean> forgetpwdSendOld(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/forgetPwd")
    Observable<LoginSmsBean> forgetPwd(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/sendSms4login")
    Observable<WxBandSendSmsBean> sendSms4login(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/sendSms4loginOld")
    Observable<WxBandSendSmsBean> sendSms4loginOld(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/sendSms4Linkmanlogin")
    Observable<WxBandPhoneBean> sendSms4Linkmanlogin(@Tag String requestId, @Body RequestBody body);

    @POST("/uaapi/user/confirm4Linkmanlogin")
    Observable<WxBandConfirmPhoneBean> confirm4Linkmanlogin(@Tag String requestId, @Body RequestBody body);

    @POST("/appClient/App/QueryThirdModulePurview")
    Observable<QueryThirdModulePurviewBean> queryThirdModulePurview(@Tag String requestId, @Body RequestBody body);

    @POST("/appClient/App/QueryAppMessageTypeSettingAndChannel")
    Observable<QueryAppMessageTypeSettingAndChannelBean> queryAppMessageTypeSettingAndChannel(@Tag String requestId, @Header("token") String token, @Body RequestBody body);

    /**
     * This call sends the token but no requestId tag.
     */
    @POST("/appClient/App/QueryAppClientInfo")
    Observable<QueryAppClientInfoBean> queryAppClientInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * These return a Retrofit Call rather than an Observable, so the caller runs them with execute
     * or enqueue and must read or close the raw body.
     */
    @POST("/uaapi/role/queryAccountRoleMessage")
    Call<ResponseBody> queryAccountRoleMessage(@Header("token") String token, @Body RequestBody body);

    @POST("/uaapi/role/addUserBaseRole")
    Call<ResponseBody> addUserBaseRole(@Header("token") String token, @Body RequestBody body);

    /**
     * Session calls from here on send the token header without a requestId tag.
     */
    @POST("/uaapi/org/createOrg")
    Observable<CreateOrgBen> createOrg(@Header("token") String token, @Body RequestBody body);

    @POST("/uaapi/user/refreshToken")
    Observable<RefreshOrgBen> refreshToken(@Header("token") String token, @Body RequestBody body);

    /**
     * These Observables emit the raw body, which the caller parses as {opFlag, error,
     * serviceResult}.
     */
    @POST("/appClient/App/QueryToolBar")
    Observable<ResponseBody> queryToolBar(@Header("token") String token, @Body RequestBody body);

    @POST("/uaapi/org/getOrganizationList")
    Observable<ResponseBody> getOrganizationList(@Header("token") String token, @Body RequestBody body);

    @POST("/appClient/App/QueryAppZipSetting")
    Observable<ResponseBody> updateZipSetting(@Header("token") String token, @Body RequestBody body);

    @POST("/appClient/App/QueryAppClientUpdate")
    Observable<ResponseBody> updateApp(@Header("token") String token, @Body RequestBody body);

    @POST("/appClient/App/UpdatePackageInfo")
    Observable<ResponseBody> updatePackageInfo(@Header("token") String token, @Body RequestBody body);

    @POST("/yfcapi/user/getYFCUserInfoData")
    Observable<ResponseBody> getYFCUserInfoData(@Header("token") String token, @Body RequestBody body);

    /**
     * The imapi paths share the same gateway host and token header as the other endpoints here.
     */
    @POST("/imapi/im/imLogin")
    Observable<ResponseBody> imLogin(@Header("token") String token, @Body RequestBody body);

    @POST("/appClient/App/SaveClientDevices")
    Observable<ResponseBody> saveClientDevices(@Header("token") String token, @Body RequestBody body);

    @POST("/imapi/live/checkEnterRoom")
    Observable<ResponseBody> checkEnterRoom(@Header("token") String token, @Body RequestBody body);

    @POST("/imapi/live/getLiveSign")
    Observable<ResponseBody> getLiveSign(@Header("token") String token, @Body RequestBody body);

    @POST("/imapi/live/reportUserEnterLeaveRoom")
    Observable<ResponseBody> reportUserEnterLeaveRoom(@Header("token") String token, @Body RequestBody body);

    @POST("/imapi/live/reportUserShare")
    Observable<ResponseBody> reportUserShare(@Header("token") String token, @Body RequestBody body);

    /**
     * H5 指定路径的网关请求（getAppProxyData），应答原样返回
     */
    @POST
    Call<ResponseBody> proxy(@Url String url, @Header("token") String token, @Body RequestBody body);
}
