// Stand-in for the WebRTC video source (the native WebRTC engine can't run here).
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /** There is no native source to free. */
    public void dispose() {
    }
}
