/*
 * Holds the callback for a third-module purview query, delivering the parsed
 * QueryThirdModulePurviewBean or a failure message.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.QueryThirdModulePurviewBean;

public class ThirdModulePurviewContract {

    public interface QueryThirdModulePurview
    {
        void  onQueryThirdModulePurviewSuccess(QueryThirdModulePurviewBean queryAppMessageTypeSettingAndChannelBean);

        void  onQueryThirdModulePurviewFailed(String msg);
    }
}
