// Stand-in for the Tencent TRTC engine (native A/V, camera and the TRTC cloud can't run here): accepts the calls, reports room/screen-capture states.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Reports enter/exit room and screen capture start/stop to the listener on the main thread like the engine.
 * The other users of the room come from TRTCLocalRoom (the cloud's side): their entering, camera and leaving are reported.
 */
public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private boolean capturingScreen;
    private int audioCaptureVolume = 100;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private void report(Consumer<TRTCCloudListener> call) {
        mainHandler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        if (params == null || TextUtils.isEmpty(params.userId) || params.roomId <= 0) {
            report(l -> {
                l.onError(TXLiteAVCode.ERR_ROOM_ENTER_FAIL, "enter room failed: invalid userId/roomId", null);
                l.onEnterRoom(TXLiteAVCode.ERR_ROOM_ENTER_FAIL);
            });
            return;
        }
        inRoom = true;
        // Unlike the SDK, no server is contacted: the room counts as entered at once. The result
        // is elapsed milliseconds, as in the SDK, but is raised to at least 1 so a
        // same-millisecond entry still reads as success.
        report(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (Map.Entry<String, Boolean> user : TRTCLocalRoom.entered(this, params.roomId).entrySet()) {
            remoteEntered(user.getKey(), user.getValue());
        }
    }

    void remoteEntered(String userId, boolean video) {
        report(l -> l.onRemoteUserEnterRoom(userId));
        if (video) {
            report(l -> l.onUserVideoAvailable(userId, true));
        }
    }

    void remoteLeft(String userId, boolean video) {
        if (video) {
            report(l -> l.onUserVideoAvailable(userId, false));
        }
        report(l -> l.onRemoteUserLeaveRoom(userId, 0));
    }

    public void exitRoom() {
        if (inRoom) {
            inRoom = false;
            TRTCLocalRoom.left(this);
            report(l -> l.onExitRoom(0));
        }
    }

    public void switchRole(int role) {
    }

    /**
     * Does nothing in this stub, while the SDK opens the camera and draws the preview into the
     * view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void updateLocalView(TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    /**
     * Does nothing here, while the SDK draws the remote user's stream into the view.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopAllRemoteView() {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return audioCaptureVolume;
    }

    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParams, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        if (!capturingScreen) {
            capturingScreen = true;
            report(TRTCCloudListener::onScreenCaptureStarted);
        }
    }

    public void stopScreenCapture() {
        if (capturingScreen) {
            capturingScreen = false;
            report(l -> l.onScreenCaptureStopped(0));
        }
    }

    public void startPublishing(String streamId, int streamType) {
    }

    public void stopPublishing() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }
}
