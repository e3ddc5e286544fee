/*
 * Reads and writes the new-message sound switch in SpUtils under one key, defaulting to on when
 * the key has never been written.
 */
package com.dorsanix.client.component.utils;

/**
 * IM本地设置
 */
public class ImLocalSettingUtils {
    public static final String KEY_ENABLE_NEW_MESSAGE_TIPS_SOUND = "enableNewMessageTipsSound";

    private ImLocalSettingUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 新消息提示音是否开启,默认开启
     */
    public static Boolean isEnableNewMessageTipsSound() {
        // The cast assumes a Boolean is stored under this key.
        return (Boolean) SpUtils.get(KEY_ENABLE_NEW_MESSAGE_TIPS_SOUND, true);
    }

    public static void setEnableNewMessageTipsSound(Boolean enable) {
        SpUtils.put(KEY_ENABLE_NEW_MESSAGE_TIPS_SOUND, enable);
    }
}
