/*
 * Runs the password-reset flow: sending an SMS code and then submitting the reset. It uses the
 * same callback names as the registration model, such as onRegistSendSuccess, but calls the
 * forgetpwd endpoints and reports to the reset-password views. Each call posts the params string
 * with a fresh request id and splits the outcome on the bean's op flag.
 */
package com.dorsanix.telescreen.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ResetPwdModel extends BaseModel {
    LoginContract.ResetPwdSendSmsCodeView responseSendModel;
    /**
     * Receives the result of the reset submit, while responseSendModel receives only the SMS-code
     * results.
     */
    LoginContract.ResetPwdResponseView responseLoginModel;

    public ResetPwdModel(LoginContract.ResetPwdSendSmsCodeView responseSendModel, LoginContract.ResetPwdResponseView responseLoginModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;
    }

    public void sendSmsRegistForget(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        // The product id parsed from params chooses forgetpwdSend or forgetpwdSendOld through
        // AppConfigDataBean.useUucSms; both return a SendSmsBean.
        String productId = AppUtils.extractProductId(params);
        Observable<SendSmsBean> sendObservable;
        if (AppConfigDataBean.useUucSms(productId)){
            sendObservable = HTTP_SERVICE.forgetpwdSend(AppUtils.getRequestId(), requestBody);
        }else {
            sendObservable = HTTP_SERVICE.forgetpwdSendOld(AppUtils.getRequestId(), requestBody);
        }
        sendObservable.compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<SendSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(SendSmsBean messageBean) {
                        if (messageBean.isOpFlag()) {
                            responseSendModel.onRegistSendSuccess(messageBean);
                        } else {
                            responseSendModel.onRegistSendFaile(messageBean.getError());
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Transport failures pass the exception's message to the same failure
                        // callback that server-side errors use.
                        responseSendModel.onRegistSendFaile(ex.getMessage());
                    }
                });
    }

    /**
     * Submits the reset through forgetPwd, and its LoginSmsBean outcome goes to
     * responseLoginModel.
     */
    public void loginRegistForget(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        HTTP_SERVICE.forgetPwd(AppUtils.getRequestId(), requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<LoginSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(LoginSmsBean messageBean) {
                        if (messageBean.isOpFlag()) {
                            responseLoginModel.onRegistloginSuccess(messageBean);
                        } else {
                            // The server-side failure text comes from getError, unlike the
                            // registration submit, which reads getErrorMsg.
                            responseLoginModel.onRegistloginFaile(messageBean.getError());
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        responseLoginModel.onRegistloginFaile(ex.getMessage());
                    }
                });
    }
}
