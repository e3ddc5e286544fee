/*
 * Fetches the system Vibrator from the given Activity and either vibrates once for a duration,
 * plays a pattern, or cancels.
 */
package com.dorsanix.client.component.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {
    private VibratorUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 实现手机振动
     */
    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 实现手机振动
     */
    public static void vibrate(Activity activity, long[] pattern, int isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern alternates off and on durations in milliseconds; isRepeat is the index to repeat
        // from, or -1 to play it once. For example, {0, 200, 100, 200} with -1 vibrates 200 ms,
        // pauses 100 ms and vibrates 200 ms.
        vib.vibrate(pattern, isRepeat);
    }

    /**
     * 取消震动
     */
    public static void vibrateCancel(Activity activity) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }
}
