/*
 * Runs the two registration requests: sending an SMS code and submitting the registration. Each
 * request sends the caller's params string as the body, adds a fresh request id and routes the
 * outcome to one of two view callbacks set in the constructor. A set op flag leads to the success
 * callback; otherwise the bean's error text or the exception message goes to the failure callback.
 */
package com.dorsanix.telescreen.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.RegisterSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class RegistModel extends BaseModel {
    LoginContract.RegistSendSmsCodeView responseSendModel;
    LoginContract.RegistResponseView responseLoginModel;

    public RegistModel(LoginContract.RegistSendSmsCodeView responseSendModel, LoginContract.RegistResponseView responseLoginModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;
    }

    public void sendSmsRegist(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        // The product id inside params picks sendSmsRegist or sendSmsRegistOld through
        // AppConfigDataBean.useUucSms; both emit a SendSmsBean.
        String productId = AppUtils.extractProductId(params);
        Observable<SendSmsBean> sendObservable;
        if (AppConfigDataBean.useUucSms(productId)){
            sendObservable = HTTP_SERVICE.sendSmsRegist(AppUtils.getRequestId(), requestBody);
        }else {
            sendObservable = HTTP_SERVICE.sendSmsRegistOld(AppUtils.getRequestId(), requestBody);
        }
        // Whichever endpoint is chosen, both share one transformer and subscriber chain.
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
                        // The base error handling runs first, and the view then receives the
                        // exception's message rather than a server error text.
                        super.onError(ex);
                        responseSendModel.onRegistSendFaile(ex.getMessage());
                    }
                });
    }

    /**
     * Posts the registration itself and sends the result to responseLoginModel, not to the SMS
     * callback.
     */
    public void loginRegist(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        HTTP_SERVICE.loginRegist(AppUtils.getRequestId(), requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<RegisterSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(RegisterSmsBean messageBean) {
                        if (messageBean.isOpFlag()) {
                            responseLoginModel.onRegistloginSuccess(messageBean);
                        } else {
                            // The failure text for this bean comes from getErrorMsg, not from
                            // getError as in the SMS path.
                            responseLoginModel.onRegistloginFaile(messageBean.getErrorMsg());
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
