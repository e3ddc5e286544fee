/*
 * Declares only the callback that reports which organization entry was picked from the side bar.
 */
package com.dorsanix.client.component.adapter;

import com.dorsanix.client.component.bean.sildimenubean.HumanOrganizationBean;

/**
 * 侧边栏机构列表
 */
public class MainDrOrganizationAdapter {

    public interface OnOrganizationLibraryListener {
        void onOrSelected(HumanOrganizationBean.ServiceResultBean.DataOwnerOrgListBean bean);
    }
}
