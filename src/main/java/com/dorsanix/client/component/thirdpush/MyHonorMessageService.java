/*
 * Receives Honor push callbacks: a new token is stored in the ThirdPushTokenMgr singleton and then
 * sent on to TIM, while data messages are only passed to the base class and logged.
 */
package com.dorsanix.client.component.thirdpush;

import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class MyHonorMessageService extends HonorMessageService {

  private static final String TAG = "ZT5" + MyHonorMessageService.class.getSimpleName();

  @Override
  public void onNewToken(String s) {
    Log.e(TAG, "onNewToken  token=" + s);

    // The token is stored in the shared manager before setPushTokenToTIM runs, because that call
    // takes no token argument.
    ThirdPushTokenMgr.getInstance().setThirdPushToken(s);
    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
  }

  @Override
  public void onMessageReceived(HonorPushDataMsg message) {
    super.onMessageReceived(message);
    Log.e(TAG, "onMessageReceived  message=" + message);
  }
}
