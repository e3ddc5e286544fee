/*
 * Sends create-organization and token-refresh requests through the shared HTTP service and reports
 * each outcome to view callbacks. Both requests send the caller's JSON string as the body along
 * with the token held by this model. A response whose opFlag is true goes to the matching success
 * callback. A false opFlag or an ApiException goes to the failed callback as a message. On a
 * successful refresh, the new token is stored, and so is the dataOwnerOrgId read from the token's
 * payload, before the view is told.
 */
package com.dorsanix.client.component.model;

import android.util.Base64;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.BaseSixFourBean;
import com.dorsanix.client.component.bean.sildimenubean.CreateOrgBen;
import com.dorsanix.client.component.bean.sildimenubean.RefreshOrgBen;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.interfacee.contract.OrgDataContract;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SpUtils;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrgDataModel extends BaseModel {
    OrgDataContract.OrgDataView  responseJSData;
    OrgDataContract.RefreshDataView refreshDataView;
    public static final String TOKEN_STR="token=";
    public static final String ON_REFRESH_SUCCESS ="onRefreshSuccess";
    public static final String STRING ="==";
    public static final String  TOKEN_NAME = "token";
    /**
     * Read from SpUtils once in each constructor, so a token stored later by onRefreshUpdate is
     * not seen by this instance.
     */
    private final String token;
    public OrgDataModel(OrgDataContract.OrgDataView responseJSData,OrgDataContract.RefreshDataView refreshDataView) {
        super();
        this.responseJSData = responseJSData;
        this.refreshDataView=refreshDataView;
        token = (String) SpUtils.get(TOKEN_NAME, "");
    }
    /**
     * Sets only the refresh callback and leaves responseJSData unassigned.
     */
    public OrgDataModel(OrgDataContract.RefreshDataView refreshDataView){
        this.refreshDataView=refreshDataView;
        token = (String) SpUtils.get(TOKEN_NAME, "");
    }

    /**
     * 解析base64后的数据
     */
    public void onRefreshUpdate(RefreshOrgBen redata){
        Log.d("cmdAppLogout","onRefreshSuccess");
        String serviceResult = redata.getServiceResult();

        // The dot is escaped because split takes a regex. A three-part token "a.b.c" gives three
        // parts, and the payload is index 1.
        String[] split = serviceResult.split("\\.");
        for (int i = 0; i < split.length; i++) {
            Log.d(ON_REFRESH_SUCCESS,"=="+split[i]);
        }
        // A value without a dot, such as "abc", gives one part, so it is stored as the token and
        // dataOwnerOrgId is left unchanged.
        if (split.length < 2) {
            SpUtils.put(TOKEN_NAME,serviceResult);//更新token
            return;
        }
        // Maps the URL-safe characters back to standard Base64 before decoding the payload
        // segment.
        byte[] payloadBytes = Base64.decode(split[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        String payloadJson= null;
        try {
            // Java always supports UTF-8, so the catch is not expected to run; if it did,
            // payloadJson would stay null.
            payloadJson = new String(payloadBytes,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("onRefreshUpdate","=="+payloadJson);
        BaseSixFourBean baseSixFourBean = GsonUtils.getInstance().getGson().fromJson(payloadJson, BaseSixFourBean.class);
        // The new token is saved before the org id taken from its payload.
        SpUtils.put(TOKEN_NAME,serviceResult);//更新token
        SpUtils.put("dataOwnerOrgId",baseSixFourBean.getDataOwnerOrgId());
    }


    public   void  createOrgDara(String json){
        Log.d(TOKEN_STR,token);
        RequestBody requestBodyJsonInfo = RequestBody.create(MediaType.parse(""),json);
        HTTP_SERVICE.createOrg(token,requestBodyJsonInfo)
                .compose(new CommonTransformerT<CreateOrgBen>())
                .subscribe(new CommonSubscriber<CreateOrgBen>(DorsanixCloudApplication.getApplicationsContext()){
                    @Override
                    public void onNext(CreateOrgBen o) {
                        // opFlag alone decides success or failure; the HTTP call itself succeeded
                        // here.
                        if(o.isOpFlag()){
                            responseJSData.onResponseSuccess(o);
                        }else {
                            responseJSData.onResponseFailed(o.getError().toString());
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // The base subscriber's error handling runs before the view is given the
                        // message.
                        super.onError(ex);
                        responseJSData.onResponseFailed(ex.getMessage());
                    }
                });
    }
    public   void  refreshToken(String json){
        Log.d(TOKEN_STR,token);
        RequestBody requestBodyJsonInfo = RequestBody.create(MediaType.parse(""),json);
        HTTP_SERVICE.refreshToken(token,requestBodyJsonInfo)
                .compose(new CommonTransformerT<RefreshOrgBen>())
                .subscribe(new CommonSubscriber<RefreshOrgBen>(DorsanixCloudApplication.getApplicationsContext()){
                    @Override
                    public void onNext(RefreshOrgBen o) {
                        Log.d("playBeanData=",o.isOpFlag()+"更新json文件,更新信息成功");
                        if(o.isOpFlag()){
                            // The stored token and org id are updated before onRefreshSuccess, so
                            // the view already sees the new values when it is notified.
                            onRefreshUpdate(o);
                            refreshDataView.onRefreshSuccess(o);
                        }else {
                            refreshDataView.onRefreshFailed(o.getError().toString());
                        }
                    }
                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        refreshDataView.onRefreshFailed(ex.getMessage());
                    }
                });
    }

}
