/*
 * Sends the loginJiGuang request through its own YFCHttpService instead of BaseModel's service. It
 * reports the outcome to a single YaoFaCaiLoginView: the bean on success, otherwise the bean's
 * error text or the exception message.
 */
package com.dorsanix.telescreen.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.telescreen.bean.JuangLoginBean;
import com.dorsanix.telescreen.contract.YaoFaCaiContract;
import com.dorsanix.telescreen.httpservice.YFCHttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @description 遥发财model
 */
public class YaoFaCaiModel {
    /**
     * This service is created once, when the class loads, and every instance shares it, so
     * Http.getInstance() must already be usable at that point.
     */
    private static YFCHttpService YFC_HTTP_SERVICE = Http.getInstance().getApiService(YFCHttpService.class);
    YaoFaCaiContract.YaoFaCaiLoginView responseModel;

    public YaoFaCaiModel(YaoFaCaiContract.YaoFaCaiLoginView responseModel) {
        this.responseModel = responseModel;
    }

    public void loginJiGuang(String params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), params);
        YFC_HTTP_SERVICE.loginJiGuang(requestBody).compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<JuangLoginBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(JuangLoginBean messageBean) {
                        // Server rejections and transport errors both end in onJgLoginFatal, so
                        // the view has a single failure path to handle.
                        if (messageBean.isOpFlag()) {
                            responseModel.onJgLoginSuccess(messageBean);
                        } else {
                            responseModel.onJgLoginFatal(messageBean.getError());
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // The base error handling runs before the view is told of the failure.
                        super.onError(ex);
                        responseModel.onJgLoginFatal(ex.getMessage());
                    }
                });
    }

}
