/*
 * Plays the default notification sound for a new IM message. It stays silent when the sound
 * setting is off, the message is older than 30 seconds, or a sound played less than one second
 * earlier.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 收到IM新消息时播放提示音
 */
public class ImMessageRingPlayer {
    /**
     * 超过这个时间的消息(离线、漫游)不再响铃
     */
    private static final long MAX_MESSAGE_AGE = 30 * 1000L;
    /**
     * 两次响铃的最小间隔
     */
    private static final long MIN_INTERVAL = 1000L;
    private static long lastPlayTime;

    private ImMessageRingPlayer() {
        throw new IllegalStateException("Utility class");
    }

    public static synchronized void play(Context context, long timestamp, String conversationId, boolean isGroup) {
        if (context == null || !ImLocalSettingUtils.isEnableNewMessageTipsSound()) {
            return;
        }
        long now = System.currentTimeMillis();
        // For example, a message stamped 40000 ms ago fails the age test (40000 > 30000), and a
        // message arriving 500 ms after the last ring fails the interval test.
        if (now - timestamp > MAX_MESSAGE_AGE || now - lastPlayTime < MIN_INTERVAL) {
            return;
        }
        // Set before the ringtone lookup, so a call that finds no ringtone still starts the
        // one-second gap.
        lastPlayTime = now;
        LogUtil.log("ImMessageRingPlayer.play() " + (isGroup ? "group:" : "c2c:") + conversationId);
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
