/*
 * Switches call audio between speakerphone and earpiece through the system AudioManager, taken
 * from the application context. switchPlaybackDevice enters communication mode and turns the
 * speaker on only for DEVICE_SPEAKER, so any other value routes audio to the earpiece.
 * exitCommunication turns the speaker off and returns to normal mode.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.media.AudioManager;

import com.dorsanix.client.component.DorsanixCloudApplication;

/**
 * 通话时的声音输出设备
 */
public class AudioDeviceUtils {
    /**
     * 扬声器
     */
    public static final int DEVICE_SPEAKER = 0;
    /**
     * 听筒
     */
    public static final int DEVICE_EARPIECE = 1;

    private AudioDeviceUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void switchPlaybackDevice(int deviceType) {
        AudioManager audioManager = getAudioManager();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(deviceType == DEVICE_SPEAKER);
    }

    public static void exitCommunication() {
        AudioManager audioManager = getAudioManager();
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    private static AudioManager getAudioManager() {
        return (AudioManager) DorsanixCloudApplication.getApplicationsContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
