/*
 * Issues the main screen's gateway requests: menu, user and organization, H5 package config,
 * package version report, user info and app update. Each goes through BaseModel.request with an
 * EnvelopeSubscriber that parses the given bean class and forwards success or failure to the
 * matching view. The views are fixed at construction. The two-argument constructor leaves the
 * menu, organization, package-config and user-info views null, so only updatePackageInfo and
 * updateApp have a view to answer on such an instance. Bodies are JSON built from the app config,
 * or empty objects.
 */
package com.dorsanix.client.component.model;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.AppZipBean;
import com.dorsanix.client.component.bean.InterfaceToolBarBean;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.UpdateInfoVBean;
import com.dorsanix.client.component.bean.YfcUserBean;
import com.dorsanix.client.component.bean.sildimenubean.HumanOrganizationBean;
import com.dorsanix.client.component.http.GatewayUtil;
import com.dorsanix.client.component.interfacee.contract.HtmlContract;
import com.dorsanix.client.component.subscriber.EnvelopeSubscriber;
import com.dorsanix.client.component.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;


/**
 * 主界面数据：菜单、用户机构、H5 资源包配置、版本上报与应用升级
 */
public class HtmlZipModel extends BaseModel {
    /**
     * Body for requests that send no parameters.
     */
    public static final String EMPTY_JSON = "{}";

    private HtmlContract.HtmlCodeView htmlCodeView;
    /**
     * final and assigned by both constructors; the other four views are set only by the
     * six-argument constructor.
     */
    private final HtmlContract.UpdateJsonInfoCodeView updateJsonInfoCodeView;
    private HtmlContract.QueryToolBarMenusInfoCodeView queryToolBarView;
    private HtmlContract.OrganizationInfoCodeView organizationView;
    private HtmlContract.YaoFaCaiInfoView yaoFaCaiInfoView;
    private final HtmlContract.AppClientUpdate appClientUpdate;

    /**
     * Full constructor for the main screen. A view passed as null is dereferenced when its request
     * completes.
     */
    public HtmlZipModel(HtmlContract.HtmlCodeView htmlCodeView, HtmlContract.UpdateJsonInfoCodeView updateJsonInfoCodeView,
                        HtmlContract.QueryToolBarMenusInfoCodeView queryToolBarView, HtmlContract.OrganizationInfoCodeView organizationView,
                        HtmlContract.YaoFaCaiInfoView yaoFaCaiInfoView, HtmlContract.AppClientUpdate appClientUpdate) {
        // Delegates first so the two final fields are assigned exactly once; the remaining views
        // follow.
        this(updateJsonInfoCodeView, appClientUpdate);
        this.htmlCodeView = htmlCodeView;
        this.queryToolBarView = queryToolBarView;
        this.organizationView = organizationView;
        this.yaoFaCaiInfoView = yaoFaCaiInfoView;
    }

    public HtmlZipModel(HtmlContract.UpdateJsonInfoCodeView updateJsonInfoCodeView, HtmlContract.AppClientUpdate appClientUpdate) {
        this.updateJsonInfoCodeView = updateJsonInfoCodeView;
        this.appClientUpdate = appClientUpdate;
    }

    public void queryToolBar(String token) {
        AppConfigDataBean config = DorsanixCloudApplication.getAppConfigDataBean();
        InterfaceToolBarBean params = new InterfaceToolBarBean();
        // With request encryption on, the server is told the AES secret type; otherwise 0.
        params.setSecretType(config.isRequestNeedEncrypt ? GatewayUtil.SECRET_TYPE_AES : 0);
        params.setAppClientId(config.APP_CLIENT_ID);
        // clientId carries APP_TYPE, the same value productJson sends as clientType.
        params.setClientId(config.APP_TYPE);
        request(HTTP_SERVICE.queryToolBar(token, body(GsonUtils.getInstance().toJson(params))), new EnvelopeSubscriber<ToolBarBean>(ToolBarBean.class) {
            @Override
            protected void onSuccess(ToolBarBean bean) {
                queryToolBarView.onQuerySuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                queryToolBarView.onQueryFaile(error);
            }
        });
    }

    public void getOrganizationList(String token) {
        // Sends only the token and an empty object.
        request(HTTP_SERVICE.getOrganizationList(token, body(EMPTY_JSON)), new EnvelopeSubscriber<HumanOrganizationBean>(HumanOrganizationBean.class) {
            @Override
            protected void onSuccess(HumanOrganizationBean bean) {
                organizationView.onOrganizationSuccss(bean);
            }

            @Override
            protected void onFailure(String error) {
                organizationView.onOrganizationFaile(error);
            }
        });
    }

    public void updateZipSetting(String token) {
        // The body comes from productJson, for example {"productId": P, "clientType": T}.
        request(HTTP_SERVICE.updateZipSetting(token, body(productJson())), new EnvelopeSubscriber<AppZipBean>(AppZipBean.class) {
            @Override
            protected void onSuccess(AppZipBean bean) {
                htmlCodeView.onHtmlSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                htmlCodeView.onHtmlFaile(error);
            }
        });
    }

    /**
     * @param token 未登录时为 null
     */
    public void updateApp(String token) {
        // Same body as updateZipSetting; the token, possibly null, goes straight to the service
        // method.
        request(HTTP_SERVICE.updateApp(token, body(productJson())), new EnvelopeSubscriber<AppClientUpdateBean>(AppClientUpdateBean.class) {
            @Override
            protected void onSuccess(AppClientUpdateBean bean) {
                appClientUpdate.onUpdateSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                appClientUpdate.onUpdateFaile(error);
            }
        });
    }

    /**
     * @param json 当前资源包列表 [{software_id, version_id}]
     */
    public void updatePackageInfo(String token, String json) {
        // json is sent as given, without checking its shape.
        request(HTTP_SERVICE.updatePackageInfo(token, body(json)), new EnvelopeSubscriber<UpdateInfoVBean>(UpdateInfoVBean.class) {
            @Override
            protected void onSuccess(UpdateInfoVBean bean) {
                updateJsonInfoCodeView.onSaveSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                updateJsonInfoCodeView.onSaveFaile(error);
            }
        });
    }

    public void getYFCUserInfoData(String token) {
        // Sends only the token and an empty object.
        request(HTTP_SERVICE.getYFCUserInfoData(token, body(EMPTY_JSON)), new EnvelopeSubscriber<YfcUserBean>(YfcUserBean.class) {
            @Override
            protected void onSuccess(YfcUserBean bean) {
                yaoFaCaiInfoView.onYaoFaCaiInfoSuccess(bean);
            }

            @Override
            protected void onFailure(String error) {
                yaoFaCaiInfoView.onYaoFaCaiInfoFaile(error);
            }
        });
    }

    private static String productJson() {
        // Read at call time, so config changes made after construction are picked up.
        AppConfigDataBean config = DorsanixCloudApplication.getAppConfigDataBean();
        Map<String, Object> params = new HashMap<>();
        params.put("productId", config.PRODUCT_ID);
        params.put("clientType", config.APP_TYPE);
        // Built from a HashMap, so key order in the JSON is not fixed.
        return GsonUtils.getInstance().toJson(params);
    }
}
