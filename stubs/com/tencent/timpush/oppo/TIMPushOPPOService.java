// Stand-in for the TIMPush OPPO plugin's service (pushes to the Tencent cloud): keeps the last registration result.
package com.tencent.timpush.oppo;

public class TIMPushOPPOService {
    private static final TIMPushOPPOService INSTANCE = new TIMPushOPPOService();
    private volatile TIMPushErrorBean lastData;

    private TIMPushOPPOService() {
    }

    public static TIMPushOPPOService getInstance() {
        return INSTANCE;
    }

    public void callbackData(TIMPushErrorBean bean) {
        lastData = bean;
    }

    public TIMPushErrorBean getLastData() {
        return lastData;
    }
}
