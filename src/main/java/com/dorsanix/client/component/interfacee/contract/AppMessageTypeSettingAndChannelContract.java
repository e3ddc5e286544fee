/*
 * Holds the callback for querying app message type settings and channels, which delivers the
 * parsed bean on success or a message string when the query fails.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.QueryAppMessageTypeSettingAndChannelBean;

public class AppMessageTypeSettingAndChannelContract {
    public interface QueryAppMessageTypeSettingAndChannel
    {
        void  onQueryAppMessageTypeSettingAndChannelSuccess(QueryAppMessageTypeSettingAndChannelBean queryAppMessageTypeSettingAndChannelBean);

        void  onQueryAppMessageTypeSettingAndChannelFailed(String msg);
    }
}
