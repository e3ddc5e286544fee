/*
 * Runs the two registration steps, requesting an SMS code and then submitting the registration,
 * through the inherited httpService. It reports to two view callbacks set at construction. Each
 * call posts the caller's prebuilt string as a body, applies CommonTransformerT, and in onNext
 * lets opFlag choose between the success and failure callback. Transport errors run base
 * subscriber handling, then pass the exception's message to the same failure callback. So
 * server-side and transport failures reach the view through one method.
 */
package com.hospital.cloudbutler.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegistModel extends BaseModel {

    /**
     * Receives the outcome of sendSmsRegist.
     */
    LoginContract.RegistSendSmsCodeView responseSendModel;
    /**
     * Receives the outcome of loginRegist, despite the login-style field name.
     */
    LoginContract.RegistResponseView responseLoginModel;

    public RegistModel(LoginContract.RegistSendSmsCodeView responseSendModel, LoginContract.RegistResponseView responseLoginModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;
    }


    public void sendSmsRegist(String rout) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), rout);
        // Posts to the sendSmsRegist endpoint; the reply is a SendSmsBean.
        httpService.sendSmsRegist(requestBody)
                .compose(new CommonTransformerT<SendSmsBean>())
                .subscribe(new CommonSubscriber<SendSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(SendSmsBean s) {
                        // A reply with opFlag false is reported as a failure using the bean's own
                        // error text.
                        if (s.isOpFlag()) {
                            responseSendModel.onRegistSendSuccess(s);
                        } else {
                            responseSendModel.onRegistSendFaile(s.getError());
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Both failure paths end in onRegistSendFaile, here with the exception's
                        // message.
                        responseSendModel.onRegistSendFaile(ex.getMessage());
                    }
                });
    }

    public void loginRegist(String rout) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), rout);
        // Submits the registration and expects a LoginSmsBean in reply.
        httpService.loginRegist(requestBody)
                .compose(new CommonTransformerT<LoginSmsBean>())
                .subscribe(new CommonSubscriber<LoginSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(LoginSmsBean s) {
                        if (s.isOpFlag()) {
                            responseLoginModel.onRegistloginSuccess(s);
                        } else {
                            responseLoginModel.onRegistloginFaile(s.getError());
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // The exception message goes to the same callback used for server-reported
                        // failures.
                        responseLoginModel.onRegistloginFaile(ex.getMessage());
                    }
                });
    }
}
