/*
 * Drives a phone-binding login flow with three requests: the linkman login call, sending an SMS
 * code, and confirming the phone. Each request reports to its own view. Every method wraps the
 * caller's JSON in a request body, adds a fresh request id and runs the call through
 * CommonTransformerT and CommonSubscriber. The view's success method is called when opFlag is
 * true. Transport errors arrive in onError after CommonSubscriber's own handling, and a false
 * opFlag becomes a failure built from the bean's error field, except for one SMS service code.
 */
package com.dorsanix.client.component.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.WxBandConfirmPhoneBean;
import com.dorsanix.client.component.bean.WxBandPhoneBean;
import com.dorsanix.client.component.bean.WxBandSendSmsBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.WxLoginDataContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WxLoginDataModel extends BaseModel {
    WxLoginDataContract.SendSmsDataView sendSmsDataView;
    WxLoginDataContract.ConfimDataView confimDataView;
    WxLoginDataContract.LoginDataView loginDataView;


    /**
     * Each view is stored as given and used without null checks, so all three should be non-null
     * for the methods that report to them.
     */
    public WxLoginDataModel(WxLoginDataContract.SendSmsDataView sendSmsDataView, WxLoginDataContract.LoginDataView loginDataView, WxLoginDataContract.ConfimDataView confimDataView) {
        this.sendSmsDataView = sendSmsDataView;
        this.loginDataView = loginDataView;
        this.confimDataView = confimDataView;
    }

    /**
     * Posts through HTTP_SERVICE.sendSms4Linkmanlogin and reports a WxBandPhoneBean to
     * loginDataView.
     */
    public void loginToken(String json) {
        RequestBody body = RequestBody.create(MediaType.parse(""), json);
        HTTP_SERVICE.sendSms4Linkmanlogin(AppUtils.getRequestId(), body)
                .compose(new CommonTransformerT<WxBandPhoneBean>())
                .subscribe(new CommonSubscriber<WxBandPhoneBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        loginDataView.onLogResponseFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(WxBandPhoneBean sendSmsBean) {
                        if (sendSmsBean.isOpFlag()) {
                            loginDataView.onLoginResponseSuccess(sendSmsBean);
                        } else {
                            // getError() is passed as the failure text as returned.
                            loginDataView.onLogResponseFailed(sendSmsBean.getError());
                        }
                    }
                });
    }

    public void sendSmsData(String json) {
        RequestBody body = RequestBody.create(MediaType.parse(""), json);

        // The product id extracted from the same json decides the endpoint: sendSms4login when
        // useUucSms is true, otherwise sendSms4loginOld. Both endpoints decode into
        // WxBandSendSmsBean.
        boolean useUucSms = AppConfigDataBean.useUucSms(AppUtils.extractProductId(json));
        (useUucSms ? HTTP_SERVICE.sendSms4login(AppUtils.getRequestId(), body)
                : HTTP_SERVICE.sendSms4loginOld(AppUtils.getRequestId(), body))
                .compose(new CommonTransformerT<WxBandSendSmsBean>())
                .subscribe(new CommonSubscriber<WxBandSendSmsBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        sendSmsDataView.onSendFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(WxBandSendSmsBean wxBandSendSmsBean) {
                        if (wxBandSendSmsBean.isOpFlag()) {
                            sendSmsDataView.onSendSuccess(wxBandSendSmsBean);
                        } else {
                            // serviceResult is typed as Object, so it is checked with instanceof
                            // before the cast. A null or differently shaped value falls through to
                            // the failure path.
                            Object serviceResultObj = wxBandSendSmsBean.getServiceResult();
                            if ((serviceResultObj instanceof WxBandSendSmsBean.ServiceResultBean)) {
                                WxBandSendSmsBean.ServiceResultBean serviceResult = (WxBandSendSmsBean.ServiceResultBean) serviceResultObj;
                                // When opFlag is false but the service code equals "0006", the
                                // view gets onSendSuccessOther with the whole bean. The return
                                // then stops onSendFailed from also firing.
                                if (serviceResult.getCode() != null && serviceResult.getCode().equals("0006")) {
                                    sendSmsDataView.onSendSuccessOther(wxBandSendSmsBean);
                                    return;
                                }
                            }
                            // Every other false-opFlag reply reports the string form of
                            // getError().
                            sendSmsDataView.onSendFailed(wxBandSendSmsBean.getError().toString());
                        }
                    }
                });
    }

    /**
     * Posts through confirm4Linkmanlogin and reports a WxBandConfirmPhoneBean to confimDataView.
     */
    public void confirmPhone(String json) {
        RequestBody body = RequestBody.create(MediaType.parse(""), json);
        HTTP_SERVICE.confirm4Linkmanlogin(AppUtils.getRequestId(), body)
                .compose(new CommonTransformerT<WxBandConfirmPhoneBean>())
                .subscribe(new CommonSubscriber<WxBandConfirmPhoneBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        confimDataView.onConfimFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(WxBandConfirmPhoneBean wxBandConfirmPhoneBean) {
                        if (wxBandConfirmPhoneBean.isOpFlag()) {
                            confimDataView.onConfimSuccess(wxBandConfirmPhoneBean);
                        } else {
                            // As in sendSmsData, failure text is the string form of getError().
                            confimDataView.onConfimFailed(wxBandConfirmPhoneBean.getError().toString());
                        }
                    }
                });
    }
}
