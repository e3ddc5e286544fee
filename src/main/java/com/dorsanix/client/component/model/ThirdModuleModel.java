/*
 * Fetches three kinds of app configuration from the cloud service and reports each result to a
 * callback supplied at construction. The module-purview and message-type queries build a small
 * JSON body from the app config and pass it to WebsocketsProxyService.request with the endpoint
 * URL. The proxy then answers through one of three callbacks: a JSON reply parsed in onResponse,
 * an HTTP request carrying the same body in switchHttpRequest, or an error string in
 * onRequestFailure. The client-info query skips the proxy and posts straight through HTTP_SERVICE.
 * Every success path requires the reply bean's opFlag to be true, and anything else becomes a
 * failure message.
 */
package com.dorsanix.client.component.model;

import android.text.TextUtils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.QueryAppClientInfoBean;
import com.dorsanix.client.component.bean.QueryAppMessageTypeSettingAndChannelBean;
import com.dorsanix.client.component.bean.QueryThirdModulePurviewBean;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.interfacee.contract.AppClientInfoContract;
import com.dorsanix.client.component.interfacee.contract.AppMessageTypeSettingAndChannelContract;
import com.dorsanix.client.component.interfacee.contract.ThirdModulePurviewContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.websocketproxy.WebsocketsProxyService;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ThirdModuleModel extends BaseModel {

    /**
     * Content type for the bodies built in the two switchHttpRequest branches; queryAppClientInfo
     * does not use it.
     */
    public static final String APPLICATION_JSON_CHARSET_UTF_8 = "application/json; charset=utf-8";

    /**
     * Callback for queryThirdModulePurview. Every constructor sets it, and it is dereferenced
     * without a null check, so a non-null value is required before that query runs.
     */
    private ThirdModulePurviewContract.QueryThirdModulePurview queryThirdModulePurview;

    /**
     * Stays null when the one-argument constructor is used, so
     * queryAppMessageTypeSettingAndChannel should only be called on instances built with it.
     */
    private AppMessageTypeSettingAndChannelContract.QueryAppMessageTypeSettingAndChannel queryAppMessageTypeSettingAndChannel;

    /**
     * Only the three-argument constructor sets this; queryAppClientInfo reports here.
     */
    private AppClientInfoContract.QueryAppClientInfoContract queryAppClientInfoContract;


    /**
     * Chains to the wider constructors with null for the two callbacks it does not take.
     */
    public ThirdModuleModel(ThirdModulePurviewContract.QueryThirdModulePurview queryThirdModulePurview) {
        this(queryThirdModulePurview, null);
    }


    /**
     * Leaves the client-info callback null.
     */
    public ThirdModuleModel(ThirdModulePurviewContract.QueryThirdModulePurview queryThirdModulePurview, AppMessageTypeSettingAndChannelContract.QueryAppMessageTypeSettingAndChannel queryAppMessageTypeSettingAndChannel) {
        this(queryThirdModulePurview, queryAppMessageTypeSettingAndChannel, null);
    }

    public ThirdModuleModel(ThirdModulePurviewContract.QueryThirdModulePurview queryThirdModulePurview, AppMessageTypeSettingAndChannelContract.QueryAppMessageTypeSettingAndChannel queryAppMessageTypeSettingAndChannel, AppClientInfoContract.QueryAppClientInfoContract queryAppClientInfoContract) {
        this.queryThirdModulePurview = queryThirdModulePurview;
        this.queryAppMessageTypeSettingAndChannel = queryAppMessageTypeSettingAndChannel;
        this.queryAppClientInfoContract = queryAppClientInfoContract;
    }

    /**
     * Sends {"appType": APP_TYPE}. The same json string is captured by the HTTP branch, so both
     * transports carry an identical body.
     */
    public void queryThirdModulePurview() {
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("appType", DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE);
        String json = GsonUtils.getInstance().toJson(parm);
        WebsocketsProxyService.request(json, DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL + "/appClient/App/QueryThirdModulePurview", new WebsocketsProxyService.RequestApiCallBack() {
            @Override
            public void switchHttpRequest() {
                RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON_CHARSET_UTF_8), json);
                // A fresh request id from AppUtils is taken on each HTTP call; the token is not
                // sent for this query.
                HTTP_SERVICE.queryThirdModulePurview(AppUtils.getRequestId(), body)
                        .compose(new CommonTransformerT<QueryThirdModulePurviewBean>())
                        .subscribe(new CommonSubscriber<QueryThirdModulePurviewBean>(DorsanixCloudApplication.getApplicationsContext()) {
                            @Override
                            protected void onError(ApiException mApiException) {
                                // super.onError runs first, so CommonSubscriber's shared error
                                // handling happens before the callback is told.
                                super.onError(mApiException);
                                queryThirdModulePurview.onQueryThirdModulePurviewFailed(mApiException.getMessage());
                            }

                            @Override
                            public void onNext(QueryThirdModulePurviewBean queryThirdModulePurviewBean) {
                                // A null bean and a false opFlag both count as failure. A null
                                // bean reports a null message; otherwise the bean's getError() is
                                // passed on.
                                if (queryThirdModulePurviewBean != null && queryThirdModulePurviewBean.isOpFlag()) {
                                    queryThirdModulePurview.onQueryThirdModulePurviewSuccess(queryThirdModulePurviewBean);
                                } else {
                                    queryThirdModulePurview.onQueryThirdModulePurviewFailed(queryThirdModulePurviewBean != null ? queryThirdModulePurviewBean.getError() : null);
                                }
                            }
                        });
            }

            @Override
            public void onResponse(String json) {
                // Parses the proxy reply into the same bean class and applies the same opFlag rule
                // as the HTTP path, so the callback sees one contract whichever transport
                // answered.
                QueryThirdModulePurviewBean queryThirdModulePurviewBean = GsonUtils.getInstance().fromJson(json, QueryThirdModulePurviewBean.class);
                if (queryThirdModulePurviewBean != null && queryThirdModulePurviewBean.isOpFlag()) {
                    queryThirdModulePurview.onQueryThirdModulePurviewSuccess(queryThirdModulePurviewBean);
                } else {
                    queryThirdModulePurview.onQueryThirdModulePurviewFailed(queryThirdModulePurviewBean != null ? queryThirdModulePurviewBean.getError() : null);
                }

            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // The proxy's error text is forwarded unchanged.
                queryThirdModulePurview.onQueryThirdModulePurviewFailed(errorMessage);
            }
        });

    }

    /**
     * Follows the same flow as queryThirdModulePurview, with two differences: the body carries
     * PRODUCT_ID under appManageProductId, and the token is used only in the HTTP branch, because
     * the proxied request takes no token argument.
     */
    public void queryAppMessageTypeSettingAndChannel(String token) {
        HashMap<String, Object> parm = new HashMap<>();
        parm.put("appManageProductId", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
        String json = GsonUtils.getInstance().toJson(parm);
        WebsocketsProxyService.request(json, DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL + "/appClient/App/QueryAppMessageTypeSettingAndChannel", new WebsocketsProxyService.RequestApiCallBack() {
            @Override
            public void switchHttpRequest() {
                RequestBody body = RequestBody.create(MediaType.parse(APPLICATION_JSON_CHARSET_UTF_8), json);
                // Sends the request id, the token and the body.
                HTTP_SERVICE.queryAppMessageTypeSettingAndChannel(AppUtils.getRequestId(), token, body)
                        .compose(new CommonTransformerT<QueryAppMessageTypeSettingAndChannelBean>())
                        .subscribe(new CommonSubscriber<QueryAppMessageTypeSettingAndChannelBean>(DorsanixCloudApplication.getApplicationsContext()) {
                            @Override
                            protected void onError(ApiException mApiException) {
                                super.onError(mApiException);
                                queryAppMessageTypeSettingAndChannel.onQueryAppMessageTypeSettingAndChannelFailed(mApiException.getMessage());
                            }

                            @Override
                            public void onNext(QueryAppMessageTypeSettingAndChannelBean queryAppMessageTypeSettingAndChannelBean) {
                                if (queryAppMessageTypeSettingAndChannelBean != null && queryAppMessageTypeSettingAndChannelBean.isOpFlag()) {
                                    queryAppMessageTypeSettingAndChannel.onQueryAppMessageTypeSettingAndChannelSuccess(queryAppMessageTypeSettingAndChannelBean);
                                } else {
                                    // Unlike the purview query, failure text here comes from
                                    // getErrorMsg rather than getError.
                                    queryAppMessageTypeSettingAndChannel.onQueryAppMessageTypeSettingAndChannelFailed(queryAppMessageTypeSettingAndChannelBean != null ? queryAppMessageTypeSettingAndChannelBean.getErrorMsg() : null);
                                }
                            }
                        });
            }

            @Override
            public void onResponse(String json) {
                QueryAppMessageTypeSettingAndChannelBean queryThirdModulePurviewBean = GsonUtils.getInstance().fromJson(json, QueryAppMessageTypeSettingAndChannelBean.class);
                if (queryThirdModulePurviewBean != null && queryThirdModulePurviewBean.isOpFlag()) {
                    queryAppMessageTypeSettingAndChannel.onQueryAppMessageTypeSettingAndChannelSuccess(queryThirdModulePurviewBean);
                } else {
                    queryAppMessageTypeSettingAndChannel.onQueryAppMessageTypeSettingAndChannelFailed(queryThirdModulePurviewBean != null ? queryThirdModulePurviewBean.getErrorMsg() : null);
                }

            }

            @Override
            public void onRequestFailure(String errorMessage) {
                queryAppMessageTypeSettingAndChannel.onQueryAppMessageTypeSettingAndChannelFailed(errorMessage);
            }
        });
    }

    /**
     * Posts directly over HTTP with the token, without the proxy and without a request id.
     * PRODUCT_ID fills both manageProductId and productId, and APP_TYPE fills clientType.
     */
    public void queryAppClientInfo(String token) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("secretType", 0);
        paraMap.put("manageProductId", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
        paraMap.put("productId", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
        paraMap.put("clientType", DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE);
        RequestBody body = RequestBody.create(MediaType.parse(""), GsonUtils.getInstance().toJson(paraMap));
        HTTP_SERVICE.queryAppClientInfo(token, body)
                .compose(new CommonTransformerT<QueryAppClientInfoBean>())
                .subscribe(new CommonSubscriber<QueryAppClientInfoBean>(DorsanixCloudApplication.getApplicationsContext()) {
                    @Override
                    public void onNext(QueryAppClientInfoBean queryAppClientInfoBean) {
                        // Failure text is chosen in order: a non-empty errorMsg first, then
                        // getError() turned into a string, then the localized query-failed text.
                        if (queryAppClientInfoBean != null) {
                            if (queryAppClientInfoBean.isOpFlag()) {
                                queryAppClientInfoContract.onQueryAppClientInfoContractSuccess(queryAppClientInfoBean);
                            } else if (!TextUtils.isEmpty(queryAppClientInfoBean.getErrorMsg())) {
                                queryAppClientInfoContract.onQueryAppClientInfoContractFailed(queryAppClientInfoBean.getErrorMsg());
                            } else if (queryAppClientInfoBean.getError() != null) {
                                queryAppClientInfoContract.onQueryAppClientInfoContractFailed(queryAppClientInfoBean.getError() + "");
                            } else if (DorsanixCloudApplication.getApplicationsContext() != null) {
                                queryAppClientInfoContract.onQueryAppClientInfoContractFailed(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_query_app_client_info_failed));
                            }
                        } else {
                            if (DorsanixCloudApplication.getApplicationsContext() != null) {
                                queryAppClientInfoContract.onQueryAppClientInfoContractFailed(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_query_app_client_info_failed));
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Logs the error at warn level through Http.sendLog before notifying the
                        // callback.
                        Http.sendLog("ThirdModuleModel.queryAppClientInfo()", "ThirdModuleModel.queryAppClientInfo() "
                                + "111", "ThirdModuleModel.queryAppClientInfo() " + "onError:" + e.getMessage(), "warn");
                        // Reports the ApiException message as the failure text.
                        queryAppClientInfoContract.onQueryAppClientInfoContractFailed(e.getMessage());
                    }
                });
    }
}
