/*
 * Keeps one bottom-bar form bean in a process-wide singleton, so one screen can store it and
 * another can read it later. Readers get the same object the setter stored.
 */
package com.dorsanix.client.component.utils;

import com.dorsanix.client.component.bean.ToolBarBean;

/**
 * 保存聊天(IM)所在的底部栏表单
 */
public class FormsBeanProvider {
    /**
     * Null until setImFormsBean is called. It is read and written without synchronization.
     */
    private ToolBarBean.ServiceResultBean.FormsBean imFormsBean;

    private FormsBeanProvider() {
    }

    public static FormsBeanProvider getInstance() {
        return FormsBeanProviderHolder.HOLDER;
    }

    public ToolBarBean.ServiceResultBean.FormsBean getImFormsBean() {
        return imFormsBean;
    }

    public void setImFormsBean(ToolBarBean.ServiceResultBean.FormsBean imFormsBean) {
        this.imFormsBean = imFormsBean;
    }

    private static final class FormsBeanProviderHolder {
        private static final FormsBeanProvider HOLDER = new FormsBeanProvider();
    }
}
