/*
 * Streams the device screen with an audio track to the web layer over WebRTC, with every signaling
 * message posted as a JSON event on EventBus. startScreenSharing asks the user for capture
 * permission, and the Activity must pass the result to handleActivityResult. On approval, that
 * method builds the peer connection on a background thread, which posts the local offer and then
 * each local ICE candidate. The web side's answer and candidates come back through handleAnswer
 * and handleIceCandidate, and candidates that arrive before the answer are queued. release tears
 * down one session but keeps the factory and EGL context for reuse, destroy also disposes those,
 * and isReleased with connectionLock guards these steps across threads.
 */
package com.dorsanix.client.component.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.service.MediaService;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.view.MyWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class ScreenSharingManager {
    public final static String CMD_LRTC_APP_NOTIFY_H_5 = "cmdLrtcAppNotifyH5";

    public final static String MESSAGE_TYPE = "messageType";
    public final static String MESSAGE_DATA = "messageData";
    public final static String SHARE_SCREEN_STATUS = "shareScreenStatus";
    public final static String SHARE_SCREEN_MESSAGE = "shareScreenMessage";
    public final static String SHARE_SCREEN = "shareScreen";


    /**
     * Command name used for every event this class posts: stop and success notices, the offer, and
     * ICE candidates.
     */
    public final static String CMD_APP_PUSH_WEB_RTC_VIDEO_STREAM = "cmdAppPushWebRTCVideoStream";
    /**
     * Keys of the serviceResult map. TYPE is openStream, offer or iceCandidate. DATA_SOURCE is 0
     * on stop or failure, 1 once permission is granted, the SDP text for an offer, or a candidate
     * map.
     */
    public final static String TYPE = "type";
    public final static String OPEN_STREAM = "openStream";
    public final static String VIDEO_STEAM_CATEGORY = "videoStreamCategory";
    public final static String DATA_SOURCE = "dataSource";
    /**
     * Reason sent when a capture result arrives after the manager has been released.
     */
    public final static String REASON = "屏幕共享管理器已释放";
    public final static String DATA = "data";
    public final static String VALUE = "true";

    /**
     * Passed to startActivityForResult, and the only request code handleActivityResult acts on.
     */
    public static final int REQUEST_CODE_SCREEN_CAPTURE = 100;
    public static final String SCREEN_SHARING = "ScreenSharing";

    private final Activity activity;

    /**
     * The factory and eglBase outlive release and are disposed only by destroy. reinitializeWebRTC
     * rebuilds the factory only when destroy has set it to null.
     */
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection peerConnection;
    private VideoCapturer videoCapturer;

    private MediaProjectionManager projectionManager;

    private VideoTrack videoTrack;
    private VideoSource videoSource;
    private AudioSource audioSource;

    /**
     * Becomes true once the remote answer is applied. Until then, candidates from the web side are
     * held in localCandidates, which holds received candidates rather than gathered ones.
     */
    private boolean isAnswer = false;
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    /**
     * Passed as the ICE server list each time a peer connection is configured.
     */
    private final List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    private EglBase eglBase;
    /**
     * The constructor replaces these defaults with the real display size, which becomes the
     * capture resolution. startScreenSharing overwrites frameRate.
     */
    private int width = 1280; // 默认屏幕宽度
    private int height = 720; // 默认屏幕高度
    private int frameRate = 30; // 默认屏幕帧率
    private SurfaceTextureHelper surfaceHelper;
    /**
     * Starts false. release switches it to true exactly once, and reinitializeWebRTC clears it
     * again so that a released manager can start a new session.
     */
    private final AtomicBoolean isReleased = new AtomicBoolean(false);
    /**
     * Serializes reinitialization, capture-result handling, peer connection creation, release and
     * destroy.
     */
    private final Object connectionLock = new Object();

    /**
     * Measures the display and builds the factory at once, so a factory is ready before the first
     * start call.
     */
    public ScreenSharingManager(Activity activity, MyWebView web) {
        this.activity = activity;
        initScreenDimensions();
        initWebRTC();
    }

    private void initScreenDimensions() {
        // 获取屏幕尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full physical pixel size, including system bars, in the
        // orientation current at construction. A portrait 1080x2400 screen, for example, is later
        // captured at 1080x2400.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * Creates the EGL context first because both codec factories here, and later the
     * SurfaceTextureHelper, take its context.
     */
    private void initWebRTC() {
        // Initialize EGL context FIRST to ensure it is always available
        eglBase = EglBase.create();

        // Initialize PeerConnectionFactory
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(activity)
                        .createInitializationOptions()
        );

        // Create factory with fresh EGL resources
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(
                        eglBase.getEglBaseContext(),
                        true,
                        true))
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(
                        eglBase.getEglBaseContext()))
                .createPeerConnectionFactory();
    }

    /**
     * 启动屏幕共享
     */
    public void startScreenSharing(int frameRate) {
        // Stored before any checks so that createPeerConnection, which runs later, uses this
        // session's rate.
        this.frameRate = frameRate;
        // 检查资源是否已释放
        if (isReleased.get()) {
            Log.d(SCREEN_SHARING, "Resources released, reinitializing WebRTC...");
            reinitializeWebRTC();
        }

        // 再次检查工厂是否可用
        if (isReleased.get() || peerConnectionFactory == null) {
            Log.e(SCREEN_SHARING, "Cannot start screen sharing - WebRTC not initialized");
            sendStopEvent("WebRTC初始化失败");
            return;
        }

        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // 对于Android 10+ (API 29+)，需要启动前台服务
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Intent serviceIntent = new Intent(activity, MediaService.class);
            activity.startService(serviceIntent);
        }

        // The result arrives asynchronously in the Activity's onActivityResult, which must forward
        // it to handleActivityResult.
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(captureIntent, REQUEST_CODE_SCREEN_CAPTURE);
    }

    /**
     * 重新初始化WebRTC（在资源释放后重新使用）
     */
    private void reinitializeWebRTC() {
        // Holds the lock so that a concurrent release or capture result cannot see a half-built
        // factory. The flag is cleared before building, and set back to true if building throws.
        synchronized (connectionLock) {
            try {
                // 重新初始化（内部已经创建新的 EGL 资源）
                isReleased.set(false);
                if (peerConnectionFactory == null) {
                    initWebRTC();
                }
                Log.d(SCREEN_SHARING, "WebRTC reinitialized successfully");
            } catch (Exception e) {
                Log.e(SCREEN_SHARING, "Failed to reinitialize WebRTC", e);
                isReleased.set(true);
                Http.sendLog("ScreenSharingManager.reinitializeWebRTC()", "reinitializeWebRTC", "error:" + e.getMessage(), "warn");
                sendStopEvent("WebRTC重新初始化失败: " + e.getMessage());
            }
        }
    }

    /**
     * Tells the web side that the stream is not running: openStream with dataSource 0, plus a
     * reason entry only when msg is non-null.
     */
    private void sendStopEvent(String msg) {
        ApiResult apiResult = new ApiResult();
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        serviceResult.put(ScreenSharingManager.TYPE, ScreenSharingManager.OPEN_STREAM);
        serviceResult.put(ScreenSharingManager.VIDEO_STEAM_CATEGORY, 1);
        serviceResult.put(ScreenSharingManager.DATA_SOURCE, 0);
        if (msg != null) {
            serviceResult.put("reason", msg);
        }
        apiResult.setServiceResult(serviceResult);
        AppCallWebEvent appCallWebEvent = new AppCallWebEvent(ScreenSharingManager.CMD_APP_PUSH_WEB_RTC_VIDEO_STREAM, GsonUtils.getInstance().toJson(apiResult));
        EventBus.getDefault().post(appCallWebEvent);
    }

    /**
     * 在Activity的onActivityResult中调用
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 检查是否已经被释放
        if (isReleased.get()) {
            Log.w(SCREEN_SHARING, "Manager released, ignoring activity result");
            sendStopEvent(ScreenSharingManager.REASON);
            return;
        }

        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            synchronized (connectionLock) {
                // 再次检查，防止在等待锁期间被释放
                if (isReleased.get()) {
                    sendStopEvent(ScreenSharingManager.REASON);
                    return;
                }

                // The success notice, openStream with dataSource 1, is posted before the peer
                // connection exists. The offer follows later from createPeerConnection.
                if (resultCode == Activity.RESULT_OK) {
                    ApiResult apiResult = new ApiResult();
                    Map<String, Object> serviceResult = new HashMap<String, Object>();
                    serviceResult.put(ScreenSharingManager.TYPE, ScreenSharingManager.OPEN_STREAM);
                    serviceResult.put(ScreenSharingManager.VIDEO_STEAM_CATEGORY, 1);
                    serviceResult.put(ScreenSharingManager.DATA_SOURCE, 1);
                    apiResult.setServiceResult(serviceResult);
                    AppCallWebEvent appCallWebEvent = new AppCallWebEvent(ScreenSharingManager.CMD_APP_PUSH_WEB_RTC_VIDEO_STREAM, GsonUtils.getInstance().toJson(apiResult));
                    EventBus.getDefault().post(appCallWebEvent);

                    // 在后台线程创建peer connection
                    new Thread(() -> {
                        synchronized (connectionLock) {
                            if (!isReleased.get() && peerConnectionFactory != null) {
                                createPeerConnection(data);
                            } else {
                                Log.e(SCREEN_SHARING, "Cannot create peer connection - resources not available");
                                sendStopEvent("WebRTC资源不可用");
                            }
                        }
                    }).start();
                } else {
                    // Denial stops the service that startScreenSharing started on Android 10 and
                    // later.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        activity.stopService(new Intent(activity, MediaService.class));
                    }
                    sendStopEvent("用户拒绝了屏幕录制权限");
                }
            }
        }
    }

    /**
     * 创建WebRTC连接
     */
    private void createPeerConnection(Intent mediaProjectionData) {
        // GATHER_CONTINUALLY keeps gathering after the first round, so onIceCandidate can keep
        // firing for the life of the connection.
        PeerConnection.RTCConfiguration connectionConfig = new PeerConnection.RTCConfiguration(iceServers);
        connectionConfig.continualGatheringPolicy =
                PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        peerConnection = peerConnectionFactory.createPeerConnection(
                connectionConfig,
                new PeerConnectionObserver()
        );

        // Frames are rendered into this helper's texture on a thread named CaptureThread, which
        // shares the EGL context with the codec factories.
        surfaceHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        // 创建视频捕获器
        videoCapturer = new ScreenCapturerAndroid(
                mediaProjectionData,
                new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        Log.e("ScreenCapture", "MediaProjection stopped");
                    }
                });
        // 创建视频源
        videoSource = peerConnectionFactory.createVideoSource(false);

        videoCapturer.initialize(
                surfaceHelper, // 确保有合适的GL上下文
                activity,
                videoSource.getCapturerObserver());
        // Captures at the display size measured in the constructor. For example, with frameRate 30
        // a 1080x2400 screen yields 1080x2400 frames at up to 30 per second.
        videoCapturer.startCapture(width, height, frameRate);

        videoTrack = peerConnectionFactory.createVideoTrack("screenTrack", videoSource);

        // 创建音频源和音频轨道
        MediaConstraints audioConstraints = new MediaConstraints();
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        AudioTrack localAudioTrack = peerConnectionFactory.createAudioTrack("screen-audio", audioSource);

        // 添加媒体流
        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream("screen-stream");
        mediaStream.addTrack(videoTrack);
        mediaStream.addTrack(localAudioTrack);
        // The stream holds both tracks, so one offer covers video and audio.
        peerConnection.addStream(mediaStream);

        // 创建并发送offer
        MediaConstraints offerConstraints = new MediaConstraints();
        // These constraints also request the receive direction for video and audio. Incoming
        // tracks are only logged by PeerConnectionObserver.
        offerConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("offerToReceiveVideo", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "offerToReceiveAudio", "true"));

        // When the offer is created, it becomes the local description and is posted to the web
        // side. The matching answer must come back through handleAnswer.
        peerConnection.createOffer(new SimpleSdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                peerConnection.setLocalDescription(new SimpleSdpObserver(), sessionDescription);
                sendSdpToWeb(sessionDescription);
            }
        }, offerConstraints);
    }

    /**
     * Returns without posting when there is no SDP text. The type is fixed to offer because only
     * offers pass through here.
     */
    private void sendSdpToWeb(SessionDescription sdp) {
        if (sdp == null || sdp.description == null) {
            return;
        }
        ApiResult apiResult = new ApiResult();
        Map<String, Object> serviceResult = new HashMap<String, Object>();
        serviceResult.put(ScreenSharingManager.TYPE, "offer");
        serviceResult.put(ScreenSharingManager.VIDEO_STEAM_CATEGORY, 1);
        serviceResult.put(ScreenSharingManager.DATA_SOURCE, sdp.description);
        apiResult.setServiceResult(serviceResult);
        AppCallWebEvent appCallWebEvent = new AppCallWebEvent(ScreenSharingManager.CMD_APP_PUSH_WEB_RTC_VIDEO_STREAM, GsonUtils.getInstance().toJson(apiResult));
        EventBus.getDefault().post(appCallWebEvent);
    }

    /**
     * Only onIceCandidate acts. The other callbacks log the new state, and onIceCandidatesRemoved
     * does nothing.
     */
    private class PeerConnectionObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            // Each gathered candidate is posted 1000 ms after it is reported, through the
            // application's shared handler, while the offer is posted without delay.
            DorsanixCloudApplication.handler.postDelayed(() -> {
                ApiResult apiResult = new ApiResult();
                Map<String, Object> serviceResult = new HashMap<String, Object>();
                serviceResult.put(ScreenSharingManager.TYPE, "iceCandidate");
                serviceResult.put(ScreenSharingManager.VIDEO_STEAM_CATEGORY, 1);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("candidate", iceCandidate.sdp);
                hashMap.put("sdpMid", iceCandidate.sdpMid);
                // These keys match the fields of a browser RTCIceCandidateInit, so the web side
                // can pass the map straight to addIceCandidate.
                hashMap.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                serviceResult.put(ScreenSharingManager.DATA_SOURCE, hashMap);
                apiResult.setServiceResult(serviceResult);
                AppCallWebEvent appCallWebEvent = new AppCallWebEvent(ScreenSharingManager.CMD_APP_PUSH_WEB_RTC_VIDEO_STREAM, GsonUtils.getInstance().toJson(apiResult));
                EventBus.getDefault().post(appCallWebEvent);
            }, 1000);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onSignalingChange(): " + signalingState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onIceConnectionChange(): " + iceConnectionState);
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onConnectionChange(): " + newState);
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onDataChannel(): " + dataChannel);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onIceConnectionReceivingChange(): " + b);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onIceGatheringChange(): " + iceGatheringState);
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onAddStream(): " + mediaStream);

        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onRemoveStream(): " + mediaStream);

        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onAddTrack(): " + rtpReceiver + ", " + mediaStreams);

        }

        @Override
        public void onTrack(RtpTransceiver transceiver) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onTrack(): " + transceiver);

        }

        @Override
        public void onRenegotiationNeeded() {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onRenegotiationNeeded()" );

        }
    }

    /**
     * release runs first and returns at once if the manager was already released. Java monitors
     * are reentrant, so its inner lock on connectionLock does not block here. A later
     * startScreenSharing rebuilds everything, because the factory is then null.
     */
    public void destroy() {
        synchronized (connectionLock) {
            // 先调用release清理所有资源
            release();

            // 进一步清理不需要重用的资源
            if (peerConnectionFactory != null) {
                // The factory is disposed before the EGL context is released, because its codec
                // factories were built on that context.
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }

            // 清理EGL上下文
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            Log.d(SCREEN_SHARING, "All WebRTC resources completely destroyed");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // 使用原子操作确保只执行一次
        if (!isReleased.compareAndSet(false, true)) {
            return; // 已经被释放
        }

        synchronized (connectionLock) {
            try {
                // Sent on every first release, even when no session was ever started.
                sendStopEvent("屏幕共享已停止");

                if (videoCapturer != null) {
                    try {
                        // Capture stops before dispose. Errors are logged, and the reference is
                        // cleared either way.
                        videoCapturer.stopCapture();
                        videoCapturer.dispose();
                    } catch (Exception e) {
                        Log.e(SCREEN_SHARING, "停止捕获失败", e);
                    }
                    videoCapturer = null;
                }

                // Disposed after the capturer has stopped, so the helper is no longer receiving
                // frames.
                if (surfaceHelper != null) {
                    surfaceHelper.dispose();
                    surfaceHelper = null;
                }

                // The connection is closed before it is disposed.
                if (peerConnection != null) {
                    peerConnection.close();
                    peerConnection.dispose();
                    peerConnection = null;
                }
                videoTrack = null;
                if (videoSource != null) {
                    videoSource.dispose();
                    videoSource = null;
                }
                if (audioSource != null) {
                    audioSource.dispose();
                    audioSource = null;
                }
                // Resetting these means the next session again buffers remote candidates until its
                // own answer arrives.
                isAnswer = false;
                localCandidates.clear();

                // 仅仅需要停止服务，WebRTC核心资源保持可用
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    try {
                        Intent serviceIntent = new Intent(activity, MediaService.class);
                        activity.stopService(serviceIntent);
                    } catch (Exception e) {
                        Log.e(SCREEN_SHARING, "停止服务失败", e);
                    }
                }

                // 注意：保留PeerConnectionFactory和EglBase以便重用
                Log.d(SCREEN_SHARING, "Screen sharing resources released (WebRTC core kept alive)");

            } catch (Exception e) {
                Log.e(SCREEN_SHARING, "Release error", e);
            }
        }
    }

    /**
     * 处理服务端的answer
     */
    public void handleAnswer(String sdp) {
        // Ignored until createPeerConnection has run. This method does not take connectionLock.
        if (peerConnection == null) {
            return;
        }
        isAnswer = true;
        // The answer is applied first, and the buffered candidates are then added in the order
        // they arrived.
        peerConnection.setRemoteDescription(new SimpleSdpObserver(),
                new SessionDescription(SessionDescription.Type.ANSWER, sdp));

        // 发送挂起的candidates
        for (IceCandidate candidate : localCandidates) {
            peerConnection.addIceCandidate(candidate);
        }
        localCandidates.clear();
    }

    /**
     * 处理远程ICE candidate
     */
    public void handleIceCandidate(String sdpMid, int sdpMLineIndex, String candidate) {
        // Before an answer, the candidate is queued. For example, one that arrives just after the
        // offer waits in localCandidates until handleAnswer adds it. After the answer, candidates
        // are applied directly.
        IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, candidate);
        if (isAnswer) {
            peerConnection.addIceCandidate(iceCandidate);
        } else {
            localCandidates.add(iceCandidate);
        }
    }


}
