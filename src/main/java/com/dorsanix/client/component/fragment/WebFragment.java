package com.dorsanix.client.component.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorsanix.client.component.bean.ToolBarBeanMy;

/**
 * 主页底部菜单的一个H5页签: 按菜单项(toolBarBean)加载本地H5应用
 */
public class WebFragment extends NormalWebFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        ToolBarBeanMy toolBarBean = bundle.getParcelable("toolBarBean");
        if (toolBarBean != null && !bundle.containsKey("from")) {
            bundle.putString("from", "toolBar");
            bundle.putString("appid", toolBarBean.getWeb_app_id());
            bundle.putString("url", toolBarBean.getUrl_path());
            bundle.putString("type", toolBarBean.getType());
        }
    }

    /**
     * 页面可后退时后退
     *
     * @return 是否已处理返回
     */
    public boolean canGoBack() {
        return handleBack();
    }
}
