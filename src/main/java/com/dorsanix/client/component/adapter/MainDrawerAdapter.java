/*
 * Declares only the side bar menu callbacks: the selected tab bean and a focused position.
 */
package com.dorsanix.client.component.adapter;

import com.dorsanix.client.component.bean.ToolBarBean;

/**
 * 侧边栏菜单
 */
public class MainDrawerAdapter {

    public interface OnMusicLibraryListener {
        void onTabSelected(ToolBarBean.ServiceResultBean.SiderbarsBean bean);

        void onFocusSelected(int position);
    }
}
