// Stand-in for the WebRTC audio source (the native WebRTC engine can't run here).
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /** There is no native source to free. */
    public void dispose() {
    }
}
