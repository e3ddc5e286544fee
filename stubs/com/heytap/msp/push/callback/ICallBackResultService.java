// Stand-in for the OPPO (HeyTap) push SDK: the result callback, in both SDK generations' shapes.
package com.heytap.msp.push.callback;

/**
 * Newer SDKs pass the app and mini-program package names to onRegister, onUnRegister and onError,
 * older ones do not. Implementations override the generation they were written for; the other
 * three methods stay no-ops.
 */
public interface ICallBackResultService {
    default void onRegister(int responseCode, String registerID) {
    }

    default void onRegister(int responseCode, String registerID, String packageName, String miniPackageName) {
    }

    default void onUnRegister(int responseCode) {
    }

    default void onUnRegister(int responseCode, String packageName, String miniPackageName) {
    }

    default void onError(int errorCode, String message) {
    }

    default void onError(int errorCode, String message, String packageName, String miniPackageName) {
    }

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);
}
