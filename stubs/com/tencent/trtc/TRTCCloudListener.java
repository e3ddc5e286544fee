// Stand-in for the Tencent TRTC SDK event listener; the TRTCCloud stand-in calls it on the main thread.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onScreenCaptureStarted() {
    }

    public void onScreenCaptureStopped(int reason) {
    }
}
