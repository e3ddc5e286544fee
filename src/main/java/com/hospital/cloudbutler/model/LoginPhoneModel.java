/*
 * Sends login-screen requests through the inherited httpService and reports each outcome to one of
 * three view callbacks held in fields. Every method wraps the caller's already-serialized string
 * as a request body, applies CommonTransformerT and subscribes with a CommonSubscriber bound to
 * the application context. In onNext the bean's opFlag picks the success or failure callback. In
 * onError the base handling runs first, then the failure callback. Which callbacks exist depends
 * on the constructor used.
 */
package com.hospital.cloudbutler.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.LogigCodebean;
import com.dorsanix.client.component.bean.LogigPwdbean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WxLoginBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPhoneModel extends BaseModel {

    /**
     * Receives sendSms results; it stays null when the single-argument constructor is used.
     */
    LoginContract.sendSmsCodeView responseSendModel;
    /**
     * Receives the results of both password login and code login from login().
     */
    LoginContract.LoginResponseView responseLoginModel;
    /**
     * Receives qyLogin results; both constructors set it.
     */
    LoginContract.QyWxLoginResponseView responseQyWxLoginModel;


    public LoginPhoneModel(LoginContract.sendSmsCodeView responseSendModel, LoginContract.LoginResponseView responseLoginModel, LoginContract.QyWxLoginResponseView responseQyWxLoginModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;
        this.responseQyWxLoginModel = responseQyWxLoginModel;
    }

    /**
     * Sets only the QyWx callback, so with this constructor qyLogin is the only method whose
     * callback field is non-null.
     */
    public LoginPhoneModel(LoginContract.QyWxLoginResponseView responseQyWxLoginModel) {
        this.responseQyWxLoginModel = responseQyWxLoginModel;
    }


    public void sendSms(String rout) {
        // The caller passes the body text already serialized, and it is sent unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), rout);
        httpService.sendloginSms(requestBody)
                .compose(new CommonTransformerT<SendSmsBean>())
                .subscribe(new CommonSubscriber<SendSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(SendSmsBean s) {
                        // A delivered reply can still report a server-side failure, so opFlag
                        // decides success, not the arrival of onNext itself.
                        if (s.isOpFlag()) {
                            responseSendModel.onSendSuccess(s);
                        } else {
                            responseSendModel.onSendFaile(s.getError());
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Base subscriber handling runs before the view is told, and the
                        // exception's message becomes the failure text.
                        super.onError(ex);
                        responseSendModel.onSendFaile(ex.getMessage());
                    }
                });
    }

    /**
     * passWordLogin picks the endpoint and the bean type. True posts to pwdDologin and reports
     * through onloginSuccess. False posts to codeDologin and reports through onloginCodeSuccess.
     * Both branches share onloginFaile for failures.
     */
    public void login(String rout, boolean passWordLogin) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), rout);
        if (passWordLogin) {
            httpService.pwdDologin(requestBody)
                    .compose(new CommonTransformerT<LogigPwdbean>())
                    .subscribe(new CommonSubscriber<LogigPwdbean>(DorsanixCloudApplication.getApplicationsContext()) {
                        @Override
                        public void onNext(LogigPwdbean s) {
                            if (s.isOpFlag()) {
                                responseLoginModel.onloginSuccess(s);
                            } else {
                                // Concatenating with an empty string turns a null error into the
                                // text "null" instead of passing null on.
                                responseLoginModel.onloginFaile(s.getError() + "");
                            }

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            // Transport errors report a fixed failure message rather than the
                            // exception text, unlike sendSms.
                            responseLoginModel.onloginFaile("登录失败");
                        }
                    });


        } else {
            httpService.codeDologin(requestBody)
                    .compose(new CommonTransformerT<LogigCodebean>())
                    .subscribe(new CommonSubscriber<LogigCodebean>(DorsanixCloudApplication.getApplicationsContext()) {
                        @Override
                        public void onNext(LogigCodebean s) {
                            if (s.isOpFlag()) {
                                responseLoginModel.onloginCodeSuccess(s);
                            } else {
                                responseLoginModel.onloginFaile(s.getError() + "");
                            }

                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);
                            responseLoginModel.onloginFaile("登录失败");
                        }
                    });

        }
    }

    public void qyLogin(String rout) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), rout);
        httpService.doQyWXlogin(requestBody)
                .compose(new CommonTransformerT<WxLoginBean>())
                .subscribe(new CommonSubscriber<WxLoginBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(WxLoginBean s) {
                        if (s.isOpFlag()) {
                            responseQyWxLoginModel.onQyWxloginSuccess(s);
                        } else if (s.getServiceResult().getCode().equals("9999")) {
                            responseQyWxLoginModel.onWXBand(s);
                        } else {
                            responseQyWxLoginModel.onQyWxloginFaile(s.getError());
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // As in login, transport errors report the fixed message, not the
                        // exception's own text.
                        responseQyWxLoginModel.onQyWxloginFaile("登录失败");
                    }
                });
    }


}
