// Stand-in for the WebRTC local media stream: remembers its tracks (they are described in the offer).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    final List<AudioTrack> audioTracks = new ArrayList<>();
    final List<VideoTrack> videoTracks = new ArrayList<>();

    MediaStream() {
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
