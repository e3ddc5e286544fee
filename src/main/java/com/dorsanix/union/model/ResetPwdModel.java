/*
 * Sends the two requests of the password reset flow, a verification SMS request and the reset
 * submit, and reports each result to the matching view given to the constructor. It follows the
 * same pattern as registration: wrap the body string, send it with a fresh request id, transform,
 * then branch on the op flag. It calls the views through callbacks named for registration, so
 * success and failure here arrive as onRegistSendSuccess, onRegistSendFaile, onRegistloginSuccess
 * and onRegistloginFaile.
 */
package com.dorsanix.union.model;

import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.LoginSmsBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.union.MyApplicationHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResetPwdModel extends BaseModel {
    LoginContract.ResetPwdSendSmsCodeView responseSendModel;
    LoginContract.ResetPwdResponseView responseLoginModel;
    public ResetPwdModel(LoginContract.ResetPwdSendSmsCodeView responseSendModel, LoginContract.ResetPwdResponseView responseLoginModel) {
        this.responseSendModel = responseSendModel;
        this.responseLoginModel = responseLoginModel;

    }
    /**
     * Picks forgetpwdSend when useUucSms returns true for the product id extracted from bodyStr,
     * and forgetpwdSendOld otherwise.
     */
    public void sendSmsRegistForget(String bodyStr){
        RequestBody body = RequestBody.create(MediaType.parse(""), bodyStr);
        (AppConfigDataBean.useUucSms(AppUtils.extractProductId(bodyStr))
                ? HTTP_SERVICE.forgetpwdSend(AppUtils.getRequestId(), body)
                : HTTP_SERVICE.forgetpwdSendOld(AppUtils.getRequestId(), body))
                .compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<SendSmsBean>(MyApplicationHelper.getInstance().getApplication()) {

                    @Override
                    public void onNext(SendSmsBean response) {
                        // A null response reaches neither view callback.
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
                        super.onError(e);
                        responseSendModel.onRegistSendFaile(e.getMessage());
                    }

                });
    }
    /**
     * Submits the reset to the single forgetPwd endpoint and expects a LoginSmsBean result, not
     * the RegisterSmsBean used by registration.
     */
    public void loginRegistForget(String bodyStr){

        RequestBody body = RequestBody.create(MediaType.parse(""), bodyStr);
        HTTP_SERVICE.forgetPwd(AppUtils.getRequestId(), body)
                .compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<LoginSmsBean>(MyApplicationHelper.getInstance().getApplication()) {

                    @Override
                    public void onNext(LoginSmsBean response) {
                        if(response != null){
                            if(response.isOpFlag()){
                                responseLoginModel.onRegistloginSuccess(response);
                            }else{
                                // Only getError is forwarded, with no fallback to a second message
                                // field.
                                responseLoginModel.onRegistloginFaile(response.getError());
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Base handling runs before the reset view receives the exception message.
                        super.onError(e);
                        responseLoginModel.onRegistloginFaile(e.getMessage());
                    }

                });
    }
}
