// Stand-in for the WebRTC data channel (none is ever opened) (the native WebRTC engine can't run here).
package org.webrtc;

public class DataChannel {
    DataChannel() {
    }
}
