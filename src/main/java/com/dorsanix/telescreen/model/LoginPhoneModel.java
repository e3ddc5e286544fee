/*
 * Sends the login-related requests through the shared HTTP_SERVICE from BaseModel and forwards
 * each result to one of the view callbacks held in its fields. The requests are SMS code, password
 * or code login, guest login, doQyWXlogin, QR-code URL lookup and server time query. Each call
 * except the server-time query sends the caller's params string as the request body, applies
 * CommonTransformerT and subscribes a CommonSubscriber bound to the application context. A
 * response whose op flag is set goes to a success callback. Otherwise the bean's error text, the
 * exception message or the fixed TXT_LOGIN_FAILED text goes to a failure callback.
 */
package com.dorsanix.telescreen.model;

import android.text.TextUtils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.LoginCodebean;
import com.dorsanix.client.component.bean.LoginPwdbean;
import com.dorsanix.client.component.bean.QueryQrcodeLoginUrlBean;
import com.dorsanix.client.component.bean.QueryServerUnixTimestamp;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WxLoginBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.SpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginPhoneModel extends BaseModel {
    /**
     * This failure text is passed to the login callbacks when a login request itself errors, in
     * place of the exception's message.
     */
    public static final String TXT_LOGIN_FAILED = "\u767b\u5f55\u5931\u8d25";
    /**
     * These are the view callbacks the requests report to; the second constructor sets only
     * responseQyWxLoginModel and leaves the rest null.
     */
    LoginContract.SendSmsCodeView responseSendModel;
    LoginContract.LoginResponseView responseLoginModel;
    LoginContract.QyWxLoginResponseView responseQyWxLoginModel;
    LoginContract.QueryQrcodeLoginUrlView queryQrcodeLoginUrlModel;
    LoginContract.CheckAppTimeDeviationView responseCheckAppTimeDeviationModel;

    /**
     * This constructor is for screens that use every request; each argument receives the results
     * of its matching method.
     */
    public LoginPhoneModel(LoginContract.SendSmsCodeView responseSendModel, LoginContract.LoginResponseView responseLoginModel, LoginContract.QyWxLoginResponseView responseQyWxLoginModel, LoginContract.QueryQrcodeLoginUrlView queryQrcodeLoginUrlModel, LoginContract.CheckAppTimeDeviationView responseCheckAppTimeDeviationModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;
        this.responseQyWxLoginModel = responseQyWxLoginModel;
        this.queryQrcodeLoginUrlModel = queryQrcodeLoginUrlModel;
        this.responseCheckAppTimeDeviationModel = responseCheckAppTimeDeviationModel;
    }

    /**
     * Use this constructor only when qyLogin is the sole call made, because every other callback
     * field stays null.
     */
    public LoginPhoneModel(LoginContract.QyWxLoginResponseView responseModel) {
        this.responseQyWxLoginModel = responseModel;
    }

    public void sendSms(String params) {
        // The params string is sent as the body unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        // The product id taken from the same params string decides, through
        // AppConfigDataBean.useUucSms, whether sendloginSms or sendloginSmsOld is used. Both emit
        // a SendSmsBean, so the handling below is shared.
        String productId = AppUtils.extractProductId(params);
        Observable<SendSmsBean> sendObservable;
        if (AppConfigDataBean.useUucSms(productId)){
            sendObservable = HTTP_SERVICE.sendloginSms(AppUtils.getRequestId(), requestBody);
        }else {
            sendObservable = HTTP_SERVICE.sendloginSmsOld(AppUtils.getRequestId(), requestBody);
        }
        sendObservable.compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<SendSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(SendSmsBean messageBean) {
                        // A null bean reaches neither callback, so the view gets no result in that
                        // case.
                        if (null != messageBean)
                            if (messageBean.isOpFlag()) {
                                responseSendModel.onSendSuccess(messageBean);
                            } else {
                                responseSendModel.onSendFaile(messageBean.getError());
                            }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // The base error handling runs first, and only then does the view receive
                        // the exception's message.
                        super.onError(ex);
                        responseSendModel.onSendFaile(ex.getMessage());
                    }
                });
    }

    /**
     * isPwdLogin picks pwdDologin, which reports through onloginSuccess, or codeDologin, which
     * reports through onloginCodeSuccess. Failures of both go to onloginFaile.
     */
    public void login(String params, boolean isPwdLogin) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        if (isPwdLogin) {
            HTTP_SERVICE.pwdDologin(AppUtils.getRequestId(), requestBody).compose(new CommonTransformerT<>())
                    .subscribe(new CommonSubscriber<LoginPwdbean>(DorsanixCloudApplication.getApplicationsContext()) {
                        @Override
                        public void onNext(LoginPwdbean messageBean) {
                            if (null != messageBean)
                                if (messageBean.isOpFlag()) {
                                    responseLoginModel.onloginSuccess(messageBean);
                                } else {
                                    responseLoginModel.onloginFaile(messageBean.getError());
                                }
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            // Transport errors show the fixed failure text rather than the message
                            // from ex.
                            responseLoginModel.onloginFaile(TXT_LOGIN_FAILED);
                        }
                    });
        } else {
            HTTP_SERVICE.codeDologin(AppUtils.getRequestId(), requestBody).compose(new CommonTransformerT<>())
                    .subscribe(new CommonSubscriber<LoginCodebean>(DorsanixCloudApplication.getApplicationsContext()) {
                        @Override
                        public void onNext(LoginCodebean messageBean) {
                            if (null != messageBean)
                                if (messageBean.isOpFlag()) {
                                    responseLoginModel.onloginCodeSuccess(messageBean);
                                } else {
                                    // Appending "" turns a null error into the text "null" instead
                                    // of passing null on.
                                    responseLoginModel.onloginFaile(messageBean.getError() + "");
                                }
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            responseLoginModel.onloginFaile(TXT_LOGIN_FAILED);
                        }
                    });
        }

    }

    public void guestLogin(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        // Guest login shares the password-login success callback, so the view cannot tell the two
        // apart by callback alone.
        HTTP_SERVICE.guestLogin(AppUtils.getRequestId(), requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<LoginPwdbean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(LoginPwdbean messageBean) {
                        if (messageBean.isOpFlag()) {
                            responseLoginModel.onloginSuccess(messageBean);
                        } else {
                            responseLoginModel.onloginFaile(messageBean.getError() + "");
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        responseLoginModel.onloginFaile(TXT_LOGIN_FAILED);
                    }
                });
    }

    public void qyLogin(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        // The result goes to responseQyWxLoginModel, the only callback that both constructors set.
        HTTP_SERVICE.doQyWXlogin(AppUtils.getRequestId(), requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<WxLoginBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(WxLoginBean messageBean) {
                        if (null != messageBean) {
                            if (messageBean.isOpFlag()) {
                                responseQyWxLoginModel.onQyWxloginSuccess(messageBean);
                            } else {
                                // A failed response whose service-result code is exactly "9999"
                                // goes to onWXBand. The null and empty checks short-circuit, so a
                                // missing service result or code falls through to
                                // onQyWxloginFaile.
                                if (messageBean.getServiceResult() != null && !TextUtils.isEmpty(messageBean.getServiceResult().getCode()) && messageBean.getServiceResult().getCode().equals("9999")) {
                                    responseQyWxLoginModel.onWXBand(messageBean);
                                } else {
                                    responseQyWxLoginModel.onQyWxloginFaile(messageBean.getError());
                                }
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        responseQyWxLoginModel.onQyWxloginFaile(TXT_LOGIN_FAILED);
                    }
                });
    }

    /**
     * 查询扫码登录的二维码链接
     */
    public void queryQrcodeLoginUrl(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        // Unlike the other calls, this endpoint is given no request id.
        HTTP_SERVICE.queryQrcodeLoginUrl(requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<QueryQrcodeLoginUrlBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(QueryQrcodeLoginUrlBean queryQrcodeLoginUrlBean) {
                        // A null bean reports nothing to the view.
                        if (queryQrcodeLoginUrlBean != null) {
                            if (queryQrcodeLoginUrlBean.isOpFlag()) {
                                queryQrcodeLoginUrlModel.onQueryQrcodeLoginUrlSuccess(queryQrcodeLoginUrlBean);
                            } else {
                                queryQrcodeLoginUrlModel.onQueryQrcodeLoginUrlFailed(queryQrcodeLoginUrlBean.getError());
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        queryQrcodeLoginUrlModel.onQueryQrcodeLoginUrlFailed(ex.getMessage());
                    }
                });
    }

    public void queryServerUnixTimestamp() {
        // The stored token is sent with the request, or an empty string when no token is saved.
        String token = (String) SpUtils.get("token", "");
        // The request gets only the request id, the token and this empty body.
        String params = "";
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        HTTP_SERVICE.queryServerUnixTimestamp(AppUtils.getRequestId(), token, requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<QueryServerUnixTimestamp>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(QueryServerUnixTimestamp queryServerUnixTimestamp) {
                        // The result goes to responseCheckAppTimeDeviationModel, which the second
                        // constructor leaves null.
                        if (queryServerUnixTimestamp.isOpFlag()) {
                            responseCheckAppTimeDeviationModel.onCheckAppTimeDeviationSuccess(queryServerUnixTimestamp);
                        } else {
                            responseCheckAppTimeDeviationModel.onCheckAppTimeDeviationFaile(queryServerUnixTimestamp.getError());
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        responseCheckAppTimeDeviationModel.onCheckAppTimeDeviationFaile(ex.getMessage());
                    }
                });
    }

}
