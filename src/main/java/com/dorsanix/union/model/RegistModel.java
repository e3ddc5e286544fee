/*
 * Sends the two network requests of the registration flow, a verification SMS request and the
 * registration submit, and passes each outcome to one of the two view callbacks given to the
 * constructor. Each method wraps the caller's raw body string as a request body and sends it
 * through the service inherited from BaseModel. The call then runs through CommonTransformerT, and
 * the subscriber splits success from failure by the response's op flag. Transport errors reach the
 * same failure callback as a rejected response.
 */
package com.dorsanix.union.model;

import android.text.TextUtils;

import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.RegisterSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.union.MyApplicationHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegistModel extends BaseModel {
    /**
     * Receives the SMS result; callbacks use it without a null check, so it must be set before a
     * request completes.
     */
    LoginContract.RegistSendSmsCodeView responseSendModel;
    LoginContract.RegistResponseView responseLoginModel;
    public RegistModel(LoginContract.RegistSendSmsCodeView responseSendModel, LoginContract.RegistResponseView responseLoginModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;

    }
    /**
     * The endpoint is chosen per call from the product id extracted from bodyStr: when useUucSms
     * returns true the sendSmsRegist endpoint is used, otherwise sendSmsRegistOld; both get a
     * fresh request id and the same body.
     */
    public void sendSmsRegist(String bodyStr){
        RequestBody body = RequestBody.create(MediaType.parse(""), bodyStr);
        (AppConfigDataBean.useUucSms(AppUtils.extractProductId(bodyStr))
                ? HTTP_SERVICE.sendSmsRegist(AppUtils.getRequestId(), body)
                : HTTP_SERVICE.sendSmsRegistOld(AppUtils.getRequestId(), body))
                .compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<SendSmsBean>(MyApplicationHelper.getInstance().getApplication()) {

                    @Override
                    public void onNext(SendSmsBean response) {
                        // A null response triggers no callback, so the view hears nothing for that
                        // request.
                        if(response != null){
                            if(response.isOpFlag()){
                                responseSendModel.onRegistSendSuccess(response);
                            }else{
                                responseSendModel.onRegistSendFaile(response.getError());
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Base subscriber handling runs first, then the view gets the exception's
                        // message text.
                        super.onError(e);
                        responseSendModel.onRegistSendFaile(e.getMessage());
                    }

                });
    }
    /**
     * Always uses the single loginRegist endpoint; there is no product-based switch here.
     */
    public void loginRegist(String bodyStr){

        RequestBody body = RequestBody.create(MediaType.parse(""), bodyStr);
        HTTP_SERVICE.loginRegist(AppUtils.getRequestId(), body)
                .compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<RegisterSmsBean>(MyApplicationHelper.getInstance().getApplication()) {

                    @Override
                    public void onNext(RegisterSmsBean response) {
                        if(response != null){
                            if(response.isOpFlag()){
                                responseLoginModel.onRegistloginSuccess(response);
                            }else{
                                // TextUtils.isEmpty treats null and "" alike, so with error "" and
                                // errorMsg "Code expired" the view gets "Code expired"; whenever
                                // error is null or empty, errorMsg is sent whatever it holds.
                                responseLoginModel.onRegistloginFaile(!TextUtils.isEmpty(response.getError())?response.getError():response.getErrorMsg());
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        responseLoginModel.onRegistloginFaile(e.getMessage());
                    }

                });
    }
}
