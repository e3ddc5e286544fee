/*
 * Reply listing message channels. opFlag marks success, errorMsg holds the failure text, and
 * serviceResult.channelList gives the channel names.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;
import java.util.List;

public class QueryAppMessageTypeSettingAndChannelBean implements Serializable {
    private boolean opFlag;
    private String errorMsg;
    private ServiceResultBean serviceResult;

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        private List<String> channelList;

        /**
         * Nothing here creates a default list, so this is null unless the reply filled it.
         */
        public List<String> getChannelList() {
            return channelList;
        }
    }
}
