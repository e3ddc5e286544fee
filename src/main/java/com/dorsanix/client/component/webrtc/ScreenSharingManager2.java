/*
 * Streams this device's screen to a local web page over WebRTC, with the WebView acting as both
 * the remote peer and the signalling channel. The page posts JSON to the Java bridge, and a
 * "start" message triggers the screen-capture permission request. Once the user grants it, a peer
 * connection is built with video and audio tracks, and an offer is generated and pushed into the
 * page. The page's answer and ICE candidates come back through the same bridge. Candidates that
 * arrive before the answer are held in a list and applied once the remote description is set.
 */
package com.dorsanix.client.component.webrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.service.MediaService;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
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

/**
 * Owns the whole WebRTC pipeline for one sharing session; release() tears it down in roughly the
 * reverse order of creation.
 */
public class ScreenSharingManager2 {
    public static final String SCREEN_SHARING = "ScreenSharing";
    public static final int REQUEST_CODE_SCREEN_CAPTURE = 100;
    public static final String SDP = "sdp";
    public static final String TYPE = "type";
    /**
     * Two characters, a backslash and 'n', used to carry a line feed inside the single-line SDP
     * exchanged with the page; TARGET1 does the same for carriage return.
     */
    public static final String TARGET = "\\n";
    public static final String TARGET1 = "\\r";
    public static final String LINE_BREAK = "\n";
    public static final String LINE_BREAK1 = "\r";
    public static final String VALUE = "true";

    private final Activity mActivity;
    private WebView mWebView;
    private PeerConnectionFactory mPeerConnectionFactory;
    private PeerConnection mPeerConnection;
    private VideoCapturer mVideoCapturer;
    private VideoTrack mVideoTrack;
    private VideoSource mVideoSource;
    private AudioSource mAudioSource;
    private EglBase mEglBase;
    private MediaProjectionManager mProjectionManager;
    private SurfaceTextureHelper mSurfaceHelper;
    /**
     * Switches ICE handling from buffering to direct application once the remote answer has been
     * processed.
     */
    private boolean mIsAnswer = false;
    /**
     * Holds candidates received from the page before the answer arrives, since WebRTC rejects
     * addIceCandidate until a remote description exists.
     */
    private final List<IceCandidate> mLocalCandidates = new ArrayList<>();
    /**
     * Passed to RTCConfiguration as is; no code here adds entries to it.
     */
    private final List<PeerConnection.IceServer> mIceServers = new ArrayList<>();

    /**
     * WebRTC is initialised before the page is loaded, so the factory already exists by the time
     * the page can send a message leading to createPeerConnection.
     */
    public ScreenSharingManager2(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        initWebRTC();
        setupWebView();
    }

    // 初始化WebRTC基础组件
    private void initWebRTC() {
        mEglBase = EglBase.create();
        // Global WebRTC initialisation must happen before the factory below is built.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(mActivity)
                .createInitializationOptions()
        );

        // Both codec factories share the EglBase context so frames stay on the GPU; the two true
        // flags turn on the encoder's Intel VP8 and H.264 high-profile options.
        mPeerConnectionFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(new DefaultVideoEncoderFactory(
                mEglBase.getEglBaseContext(), true, true))
            .setVideoDecoderFactory(new DefaultVideoDecoderFactory(
                mEglBase.getEglBaseContext()))
            .createPeerConnectionFactory();
    }

    // 配置WebView
    private void setupWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The page reaches WebAppInterface.postMessage under the name AndroidBridge.
        mWebView.addJavascriptInterface(new WebAppInterface(), "AndroidBridge");
        // The page's receiveFromAndroid function is the target of every sendToWeb call.
        mWebView.loadUrl("file:///android_asset/screen_share.html");
    }

    // 启动屏幕共享
    public void startScreenSharing() {
        mProjectionManager = (MediaProjectionManager)
                mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // Android 10+服务启动
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Started only on API 29+, matching the same version check that stops the service in
            // release().
            mActivity.startService(new Intent(mActivity, MediaService.class));
        }

        // 请求权限
        Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
        // The result arrives asynchronously; the host Activity must forward it to
        // handleActivityResult.
        mActivity.startActivityForResult(captureIntent, REQUEST_CODE_SCREEN_CAPTURE);
    }

    // 处理Activity结果
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host Activity can route every result here.
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The granted Intent holds the projection token that ScreenCapturerAndroid needs;
                // on denial nothing is created.
                createPeerConnection(data);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mActivity.stopService(new Intent(mActivity, MediaService.class));
                }
                ToastUtils.showLongText("屏幕共享权限被拒绝");
            }
        }
    }

    // 创建PeerConnection
    private void createPeerConnection(Intent data) {
        // 2. 创建PeerConnection
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(mIceServers);
        // Keeps gathering candidates after the initial round instead of stopping, so each new
        // candidate still reaches onIceCandidate.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        mPeerConnection = mPeerConnectionFactory.createPeerConnection(
                rtcConfig,
                new PeerConnectionObserver()
        );

        // 3. 初始化屏幕捕获
        mSurfaceHelper = SurfaceTextureHelper.create(
                "CaptureThread",
                mEglBase.getEglBaseContext()
        );

        // Wraps the projection result; the onStop callback only logs, so capture objects remain
        // until release().
        mVideoCapturer = new ScreenCapturerAndroid(
                data,
                new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        Log.e("ScreenCapture", "MediaProjection stopped");
                    }
                }
        );

        // 4. 创建视频轨道
        VideoSource videoSource = mVideoSource = mPeerConnectionFactory.createVideoSource(false);
        // Ties the capturer to the capture thread's surface and feeds frames into videoSource
        // through its observer.
        mVideoCapturer.initialize(
                mSurfaceHelper,
                mActivity,
                videoSource.getCapturerObserver()
        );
        // Arguments are width, height and frame rate: 1080x1920 at 30 fps.
        mVideoCapturer.startCapture(1080, 1920, 30);

        mVideoTrack = mPeerConnectionFactory.createVideoTrack("screen-video", videoSource);

        // 5. 创建音频轨道
        AudioSource audioSource = mAudioSource = mPeerConnectionFactory.createAudioSource(new MediaConstraints());
        // The audio source is built from empty constraints, not from the projection.
        AudioTrack audioTrack = mPeerConnectionFactory.createAudioTrack("screen-audio", audioSource);

        // 6. 创建 MediaStream 并添加轨道
        MediaStream mediaStream = mPeerConnectionFactory.createLocalMediaStream("screen-stream");
        mediaStream.addTrack(mVideoTrack);
        mediaStream.addTrack(audioTrack);

        // 7. 添加媒体流到 PeerConnection
        mPeerConnection.addStream(mediaStream);

        // 8. 创建Offer
        MediaConstraints constraints = new MediaConstraints();
        // The offer also asks to receive video and audio from the page.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", VALUE));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", VALUE));
        mPeerConnection.createOffer(new SimpleSdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sdp) {
                // The local description is set before the SDP is sent, so candidates gathered
                // afterwards belong to this offer.
                mPeerConnection.setLocalDescription(new SimpleSdpObserver(), sdp);
                sendSdpToWeb(sdp);
            }
        }, constraints);
    }

    // 发送SDP到Web
    private void sendSdpToWeb(SessionDescription sdp) {
        try {
            JSONObject json = new JSONObject();
            // Always labelled "offer", because this side only creates offers.
            json.put(TYPE, "offer");
            // 转义 SDP 字符串中的换行符
            String escapedSdp = sdp.description.replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace(LINE_BREAK1, TARGET1)
                    .replace(LINE_BREAK, TARGET);

            json.put(SDP, escapedSdp);
            // The resulting JSON is embedded in a single-quoted JavaScript literal by sendToWeb.
            sendToWeb(json.toString());
        } catch (JSONException e) {
            Log.e(SCREEN_SHARING, "SDP序列化失败", e);
        }
    }

    // 发送消息到Web
    private void sendToWeb(String message) {
        // WebView calls must run on the UI thread, while callers here include WebRTC callback
        // threads and a delayed handler.
        mActivity.runOnUiThread(() ->
            mWebView.evaluateJavascript("javascript:receiveFromAndroid('" + message + "')", null)
        );
    }

    // WebRTC回调接口
    private class PeerConnectionObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Each local candidate is forwarded one second after it is gathered, via the
            // application-wide handler.
            DorsanixCloudApplication.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The candidate is formatted by hand into the same {type, candidate, sdpMid,
                    // sdpMLineIndex} shape that handleIceCandidate parses.
                    sendToWeb(String.format(
                            "{\"type\":\"ice\",\"candidate\":\"%s\",\"sdpMid\":\"%s\",\"sdpMLineIndex\":%d}",
                            candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex));
                }
            }, 1000);
        }

        @Override public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onSignalingChange(): "+signalingState);
        }

        @Override public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

        }

        @Override public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onIceConnectionChange(): "+iceConnectionState);
        }

        @Override public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onConnectionChange(): "+newState);
        }

        @Override public void onDataChannel(DataChannel dataChannel) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onDataChannel(): "+dataChannel);
        }

        @Override public void onIceConnectionReceivingChange(boolean b) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onIceConnectionReceivingChange(): "+b);
        }

        @Override public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onIceGatheringChange(): "+iceGatheringState);
        }

        @Override public void onAddStream(MediaStream mediaStream) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onAddStream(): "+mediaStream);
        }

        @Override public void onRemoveStream(MediaStream mediaStream) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onRemoveStream(): "+mediaStream);
        }

        @Override public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onAddTrack(): "+rtpReceiver+", "+mediaStreams);
        }

        @Override public void onTrack(RtpTransceiver transceiver) {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onTrack(): "+transceiver);
        }

        @Override public void onRenegotiationNeeded() {
            LogUtil.log("ScreenSharingManager.PeerConnectionObserver.onRenegotiationNeeded()");
        }
    }

    // WebView JavaScript接口
    private class WebAppInterface {
        /**
         * Called by WebView on its bridge thread, not the UI thread, so startScreenSharing and the
         * handlers below also run there.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                JSONObject json = new JSONObject(message);
                // A message without "type" throws JSONException and is only logged.
                String type = json.getString("type");

                // Unknown types fall through the switch and are silently ignored.
                switch (type) {
                    case "answer":
                        handleAnswer(json);
                        break;
                    case "ice":
                        handleIceCandidate(json);
                        break;
                    case "start":
                        startScreenSharing();
                        break;
                }
            } catch (JSONException e) {
                Log.e("WebInterface", "消息解析失败", e);
            }
        }

        /**
         * Requires createPeerConnection to have run, because mPeerConnection is used directly.
         */
        private void handleAnswer(JSONObject json) throws JSONException {
            // Set before the buffered candidates are flushed, so any later candidate is applied
            // directly rather than queued.
            mIsAnswer = true;
            String sdp = json.getString(SDP);
            // Turns the two-character escapes back into real LF and CR, restoring the multi-line
            // SDP.
            sdp = sdp.replace(TARGET, LINE_BREAK)
                    .replace(TARGET1, LINE_BREAK1);

            mPeerConnection.setRemoteDescription(
                    new SimpleSdpObserver(),
                    new SessionDescription(
                            SessionDescription.Type.ANSWER,
                            sdp
                    )
            );

            // Replays candidates that arrived before the answer, in arrival order.
            for (IceCandidate candidate : mLocalCandidates) {
                mPeerConnection.addIceCandidate(candidate);
            }
            // Clearing keeps the same candidate from being applied twice if another answer
            // arrives.
            mLocalCandidates.clear();
        }

        /**
         * Field names must match the ones sendToWeb uses for local candidates; a missing field
         * throws JSONException.
         */
        private void handleIceCandidate(JSONObject json) throws JSONException {
            IceCandidate candidate = new IceCandidate(
                    json.getString("sdpMid"),
                    json.getInt("sdpMLineIndex"),
                    json.getString("candidate")
            );
            if (mIsAnswer){
                mPeerConnection.addIceCandidate(candidate);
            } else {
                mLocalCandidates.add(candidate);
            }
        }
    }

    // 释放资源
    public void release() {
        // stopCapture is called before dispose, and any failure is logged so the rest of the
        // teardown still runs.
        if (mVideoCapturer != null) {
            try {
                mVideoCapturer.stopCapture();
                mVideoCapturer.dispose();
            } catch (Exception e) {
                Log.e("ScreenSharing", "停止捕获失败", e);
            }
        }
        // The surface helper is disposed after the capturer that draws into it.
        if (mSurfaceHelper != null) {
            mSurfaceHelper.dispose();
        }
        // The connection is closed and disposed, with its local stream and tracks, before the
        // sources and the factory that created them are disposed.
        if (mPeerConnection != null) {
            mPeerConnection.close();
            mPeerConnection.dispose();
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
        }
        if (mAudioSource != null) {
            mAudioSource.dispose();
        }
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }
        // EglBase goes last because the codec factories and surface helper were created from its
        // context.
        if (mEglBase != null) {
            mEglBase.release();
        }

        // Same API 29 check used when the service was started in startScreenSharing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mActivity.stopService(new Intent(mActivity, MediaService.class));
        }
    }
}
