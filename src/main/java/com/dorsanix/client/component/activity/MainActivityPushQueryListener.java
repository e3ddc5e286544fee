/*
 * Receives the result of the push client's registration-id query. On success it stores the id in
 * ThirdPushTokenMgr and then calls setPushTokenToTIM. The error code from a failed query is not
 * acted on, and the MainActivity it holds is not used by these callbacks.
 */
package com.dorsanix.client.component.activity;

import com.dorsanix.client.component.thirdpush.ThirdPushTokenMgr;
import com.vivo.push.listener.IPushQueryActionListener;

class MainActivityPushQueryListener implements IPushQueryActionListener {
    final MainActivity mainActivity;

    MainActivityPushQueryListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(String regid) {
        // 接口调用成功，返回regId字符串
        ThirdPushTokenMgr.getInstance().setThirdPushToken(regid);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }

    @Override
    public void onFail(Integer errorCode) {
        // 接口调用失败,返回错误码
    }
}
