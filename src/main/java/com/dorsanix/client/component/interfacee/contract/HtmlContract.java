/*
 * Callback interfaces through which HtmlZipModel reports each main-screen request. Each pairs a
 * success method taking the parsed bean with a failure method taking an error message, and the
 * model calls them from its EnvelopeSubscriber overrides.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.bean.AppZipBean;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.UpdateInfoVBean;
import com.dorsanix.client.component.bean.YfcUserBean;
import com.dorsanix.client.component.bean.sildimenubean.HumanOrganizationBean;

public class HtmlContract {
    /** H5 资源包配置 */
    public interface HtmlCodeView {
        void onHtmlSuccess(AppZipBean appZipBean);

        void onHtmlFaile(String error);
    }

    /** 上报当前使用的资源包版本 */
    public interface UpdateJsonInfoCodeView {
        void onSaveSuccess(UpdateInfoVBean updateInfoVBean);

        void onSaveFaile(String error);
    }

    /** 底部/侧边菜单 */
    public interface QueryToolBarMenusInfoCodeView {
        void onQuerySuccess(ToolBarBean toolBarBean);

        void onQueryFaile(String error);
    }

    /** 当前用户及机构 */
    public interface OrganizationInfoCodeView {
        void onOrganizationSuccss(HumanOrganizationBean humanOrganizationBean);

        void onOrganizationFaile(String error);
    }

    /**
     * Receives the user info bean from getYFCUserInfoData.
     */
    public interface YaoFaCaiInfoView {
        void onYaoFaCaiInfoSuccess(YfcUserBean bean);

        void onYaoFaCaiInfoFaile(String error);
    }

    /** 应用升级检查 */
    public interface AppClientUpdate {
        void onUpdateSuccess(AppClientUpdateBean appClientUpdateBean);

        void onUpdateFaile(String error);
    }
}
