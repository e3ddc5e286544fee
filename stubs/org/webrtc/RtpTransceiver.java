// Stand-in for the WebRTC RTP transceiver (no remote media here) (the native WebRTC engine can't run here).
package org.webrtc;

public class RtpTransceiver {
    RtpTransceiver() {
    }
}
