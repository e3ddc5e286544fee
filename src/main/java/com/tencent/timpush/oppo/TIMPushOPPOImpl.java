/*
 * Receives result callbacks from the OPPO push SDK, logs each one through TIMPushLog, and passes
 * on only the registration outcome. onRegister puts either the failure code or the register ID
 * into a TIMPushErrorBean and hands it to callbackData on the TIMPushOPPOService singleton.
 * createNotificationChannel does not depend on the callbacks and sets up a channel with default
 * importance.
 */
package com.tencent.timpush.oppo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * @Description: OPPO回调初始化实现类
 */
public class TIMPushOPPOImpl implements ICallBackResultService {

    private final static String TAG = TIMPushOPPOImpl.class.getSimpleName();

    /**
     * 创建oppo在应用层的通知通道
     */
    public void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("tuikit", "oppotest", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("this is opptest");
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    @Override
    public void onError(int errorCode, String message) {
        TIMPushLog.i(TAG, "onError code: " + errorCode + " string: " + message);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        TIMPushLog.i(TAG, "onGetNotificationStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        TIMPushLog.i(TAG, "onGetPushStatus responseCode: " + responseCode + " status: " + status);
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        TIMPushLog.i(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerID);
        TIMPushErrorBean errorBean = new TIMPushErrorBean();
        // A nonzero response code means failure, and the bean gets that code and a message that
        // contains it. On zero it gets 0 and the register ID, and both cases are forwarded below.
        if (responseCode != 0) {
            errorBean.a(responseCode);
            errorBean.a("oppo error code: " + String.valueOf(responseCode));
        } else {
            errorBean.a((long) 0);
            errorBean.a(registerID);
        }
        TIMPushOPPOService.getInstance().callbackData(errorBean);
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        TIMPushLog.i(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + pushTime);
    }

    @Override
    public void onUnRegister(int responseCode) {
        TIMPushLog.i(TAG, "onUnRegister responseCode: " + responseCode);
    }
}
