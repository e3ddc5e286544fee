/*
 * Keeps at most one IM message from a tapped offline push in a synchronized singleton. It stays
 * there until the home page reads it with deepCopy and drops it with clear.
 */
package com.dorsanix.client.component.utils;

import com.dorsanix.client.component.bean.OfflineCustomBean;

/**
 * 暂存点击离线推送打开应用时带来的IM消息,主页准备好后再处理
 */
public class ImOfflinePushMsgProvider {
    private OfflineCustomBean offlineMsg;

    private ImOfflinePushMsgProvider() {
    }

    public static ImOfflinePushMsgProvider getInstance() {
        return ImOfflinePushMsgProviderHolder.HOLDER;
    }

    public synchronized void setOfflineMsg(OfflineCustomBean offlineMsg) {
        this.offlineMsg = offlineMsg;
    }

    public synchronized boolean haveOfflineMsg() {
        return offlineMsg != null;
    }

    public synchronized OfflineCustomBean deepCopy() {
        if (offlineMsg == null) {
            return null;
        }
        // Round-trips the message through Gson, so the caller gets a separate object holding the
        // serialized fields; changing it leaves the stored message untouched.
        return GsonUtils.getInstance().fromJson(GsonUtils.getInstance().toJson(offlineMsg), OfflineCustomBean.class);
    }

    public synchronized void clear() {
        offlineMsg = null;
    }

    private static final class ImOfflinePushMsgProviderHolder {
        private static final ImOfflinePushMsgProvider HOLDER = new ImOfflinePushMsgProvider();
    }
}
