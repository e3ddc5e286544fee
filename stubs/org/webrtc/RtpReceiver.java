// Stand-in for the WebRTC RTP receiver (no remote media here) (the native WebRTC engine can't run here).
package org.webrtc;

public class RtpReceiver {
    RtpReceiver() {
    }
}
