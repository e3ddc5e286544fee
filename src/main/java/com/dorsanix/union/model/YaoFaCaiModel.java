/*
 * Sends one login request through a separate HTTP service and reports success or failure to the
 * view given to the constructor. The body string is wrapped and sent with a fresh request id. The
 * reply is then split by its op flag, and transport errors go to the same failure callback.
 */
package com.dorsanix.union.model;

import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.union.MyApplicationHelper;
import com.dorsanix.union.bean.JuangLoginBean;
import com.dorsanix.union.contract.YaoFaCaiContract;
import com.dorsanix.union.httpservice.YFCHttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class YaoFaCaiModel {
    /**
     * Created once when the class loads and shared by every instance, unlike the per-instance
     * view.
     */
    private static YFCHttpService YFC_HTTP_SERVICE = Http.getInstance().getApiService(YFCHttpService.class);
    YaoFaCaiContract.YaoFaCaiLoginView responseModel;
    public YaoFaCaiModel(YaoFaCaiContract.YaoFaCaiLoginView responseModel) {
        this.responseModel = responseModel;
    }
    public void loginJiGuang(String bodyStr){
        RequestBody body = RequestBody.create(MediaType.parse(""), bodyStr);
        YFC_HTTP_SERVICE.loginJiGuang(AppUtils.getRequestId(), body)
                .compose(new CommonTransformerT<>())
                .subscribe(new CommonSubscriber<JuangLoginBean>(MyApplicationHelper.getInstance().getApplication()) {

                    @Override
                    public void onNext(JuangLoginBean juangLoginBean) {
                        // A null bean produces no callback to the view.
                        if(juangLoginBean != null){
                            if(juangLoginBean.isOpFlag()){
                                responseModel.onJgLoginSuccess(juangLoginBean);
                            }else{
                                responseModel.onJgLoginFatal(juangLoginBean.getError());
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // After base handling, the view's failure callback receives the exception
                        // message, the same one used for a rejected reply.
                        responseModel.onJgLoginFatal(e.getMessage());
                    }

                });
    }
}
