// Stand-in for the WebRTC video track (the native WebRTC engine can't run here).
package org.webrtc;

public class VideoTrack {
    VideoTrack() {
    }
}
