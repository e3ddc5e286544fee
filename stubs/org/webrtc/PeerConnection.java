// Stand-in for the WebRTC peer connection (native engine and network can't run here): offers the added tracks, reports signaling states.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * createOffer answers with an offer describing the added tracks (no ICE candidates are ever gathered); descriptions
 * and candidates are accepted and the signaling state changes reported to the observer like the engine does.
 */
public class PeerConnection {
    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum ContinualGatheringPolicy {
        GATHER_ONCE, GATHER_CONTINUALLY
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        /**
         * The server list is dropped here, while WebRTC's configuration keeps it in its iceServers
         * field.
         */
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    /**
     * Both observers are called on the Android main thread here; WebRTC calls them on its own
     * signaling thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        handler.post(observer::onRenegotiationNeeded);
        return true;
    }

    /**
     * The constraints are ignored here; WebRTC applies them to the offer.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(System.currentTimeMillis())
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (MediaStream stream : localStreams) {
            for (int i = 0; i < stream.audioTracks.size(); i++) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid++)
                        .append("\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n");
            }
            for (int i = 0; i < stream.videoTracks.size(); i++) {
                sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid++)
                        .append("\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n");
            }
        }
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, sdp.toString());
        handler.post(() -> sdpObserver.onCreateSuccess(offer));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        setDescription(sdpObserver, sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        setDescription(sdpObserver, sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
    }

    /**
     * Any description passes unless closed, and any answer gives STABLE; WebRTC parses the SDP,
     * checks the state change and has PRANSWER states.
     */
    private void setDescription(SdpObserver sdpObserver, SignalingState newState) {
        handler.post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onSetFailure("the peer connection is closed");
                return;
            }
            if (signalingState != newState) {
                signalingState = newState;
                observer.onSignalingChange(newState);
            }
            sdpObserver.onSetSuccess();
        });
    }

    /**
     * The candidate itself is dropped; WebRTC adds it to the connection.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return signalingState != SignalingState.CLOSED;
    }

    public void close() {
        handler.post(() -> {
            if (signalingState != SignalingState.CLOSED) {
                signalingState = SignalingState.CLOSED;
                observer.onSignalingChange(SignalingState.CLOSED);
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
            }
        });
    }

    /** There is no native object to free. */
    public void dispose() {
    }
}
