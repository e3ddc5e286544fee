/*
 * Handles OPPO push SDK callbacks and creates a notification channel. onRegister hands the
 * registration ID to ThirdPushTokenMgr as the third-party push token and then asks it to send the
 * token to TIM; every other callback, onError included, only logs its arguments.
 * createNotificationChannel is independent of the callbacks and is called with a Context.
 */
package com.dorsanix.client.component.thirdpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.dorsanix.client.component.DorsanixCloudApplication;

public class OPPOPushImpl implements ICallBackResultService {

	private static final String TAG = "ZT5" + OPPOPushImpl.class.getSimpleName();

    /**
     * Shared label for the two status log lines below.
     */
    public static final String STATUS = " status: ";

    @Override
    public void onRegister(int responseCode, String registerID, String appPackage, String miniPackage) {
        Log.i(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerID + " packageName: " + appPackage + " miniPackageName: " + miniPackage);

		// Same order as the Honor service: store the ID in the singleton manager first, then ask
		// it to report to TIM.
		ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
		ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }

    @Override
    public void onUnRegister(int responseCode, String appPackage, String miniPackage) {
        Log.i(TAG, "onUnRegister responseCode i: " + responseCode + "; s: " + appPackage + "; s1: " + miniPackage);
    }

    @Override
    public void onSetPushTime(int responseCode, String time) {
        Log.i(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + time);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        Log.i(TAG, "onGetPushStatus responseCode: " + responseCode + STATUS + status);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        Log.i(TAG, "onGetNotificationStatus responseCode: " + responseCode + STATUS + status);
    }

    @Override
    public void onError(int code, String message, String appPackage, String miniPackage) {
        Log.i(TAG, "onError responseCode: " + message + "-i:" + code + " s1: " + appPackage + " s2: " + miniPackage);



    }

	/**
	 * 适配安卓8.0+ 的推送。
	 */
	public void createNotificationChannel(Context context) {
		// Notification channels exist only from API 26 (Android 8.0) upward; on older devices this
		// method does nothing.
		if (Build.VERSION.SDK_INT >= 26) {
			CharSequence name = DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE;
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = null;
			// ID and display name are both the app config's APP_TYPE, so notifications meant for
			// this channel must use APP_TYPE as their channel ID; creating a channel again with an
			// existing ID does not change its importance.
			channel = new NotificationChannel(
					DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE, name, importance);
			channel.setDescription("this is opptest");
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}
}
