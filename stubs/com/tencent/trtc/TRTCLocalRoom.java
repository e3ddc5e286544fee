// Stand-in for the TRTC cloud's rooms (they live on Tencent's servers): who else is in which room and whether their
// camera is on. The local TRTCCloud in a room hears the others come, publish and go, as the engine reports them.
package com.tencent.trtc;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TRTCLocalRoom {
    /** room -> user on another device -> camera on */
    private static final Map<Integer, Map<String, Boolean>> ROOMS = new HashMap<>();
    private static TRTCCloud local;
    private static int localRoom;

    private TRTCLocalRoom() {
    }

    static synchronized Map<String, Boolean> entered(TRTCCloud cloud, int roomId) {
        local = cloud;
        localRoom = roomId;
        return new LinkedHashMap<>(users(roomId));
    }

    static synchronized void left(TRTCCloud cloud) {
        if (local == cloud) {
            local = null;
        }
    }

    private static Map<String, Boolean> users(int roomId) {
        Map<String, Boolean> users = ROOMS.get(roomId);
        if (users == null) {
            users = new LinkedHashMap<>();
            ROOMS.put(roomId, users);
        }
        return users;
    }

    /** A user on another device enters the room (with the camera on or off). */
    public static synchronized void join(int roomId, String userId, boolean video) {
        users(roomId).put(userId, video);
        if (local != null && localRoom == roomId) {
            local.remoteEntered(userId, video);
        }
    }

    /** A user on another device leaves the room. */
    public static synchronized void leave(int roomId, String userId) {
        Boolean video = users(roomId).remove(userId);
        if (video != null && local != null && localRoom == roomId) {
            local.remoteLeft(userId, video);
        }
    }
}
