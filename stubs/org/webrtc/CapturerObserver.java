// Stand-in for the WebRTC capturer observer (frames sink of a video source; no frames here).
package org.webrtc;

public interface CapturerObserver {
}
