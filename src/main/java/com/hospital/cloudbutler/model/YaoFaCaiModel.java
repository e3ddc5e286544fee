/*
 * Posts the jgOauth login through its own YFCHttpService instead of a base-class service, and
 * reports the outcome to the view given at construction. The service proxy is a static field,
 * created once from the shared Http instance when the class initializes and reused by every
 * instance. The reply's opFlag picks success or failure. Transport errors run base handling, then
 * forward the exception message to the same failure callback.
 */
package com.hospital.cloudbutler.model;

import com.hospital.cloudbutler.bean.JuangLoginBean;
import com.hospital.cloudbutler.httpservice.YFCHttpService;
import com.hospital.cloudbutler.interfacee.contract.YaoFaCaiContract;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;

import okhttp3.MediaType;
import okhttp3.RequestBody;


public class YaoFaCaiModel {
    YaoFaCaiContract.YaoFaCaiLoginView responseModel;
    /**
     * Built from Http.getInstance() during class initialization and shared by all instances. If
     * that setup throws, the class fails to initialize.
     */
    private static YFCHttpService yfcHttpService = Http.getInstance()
            .getApiService(YFCHttpService.class);
    public YaoFaCaiModel(YaoFaCaiContract.YaoFaCaiLoginView responseModel) {
        this.responseModel = responseModel;
    }

    public void loginJiGuang(String rout){
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), rout);
        // The caller's string becomes the body unchanged, as in the other models.
        yfcHttpService.loginJiGuang(requestBody)
                .compose(new CommonTransformerT<JuangLoginBean>())
                .subscribe(new CommonSubscriber<JuangLoginBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(JuangLoginBean s) {
                        // opFlag separates success from a server-reported failure within a
                        // delivered reply.
                        if (s.isOpFlag()) {
                            responseModel.onJgLoginSuccess(s);
                        } else {
                            responseModel.onJgLoginFatal(s.getError());
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Transport failures reach onJgLoginFatal too, with the exception's
                        // message.
                        responseModel.onJgLoginFatal(ex.getMessage());
                    }
                });
    }
}
