// Stand-in for the WebRTC audio track (the native WebRTC engine can't run here).
package org.webrtc;

public class AudioTrack {
    AudioTrack() {
    }
}
