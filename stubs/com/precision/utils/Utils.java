// Stand-in for the card reader vendor's WLT photo decoder (native, proprietary): gives a blank photo.
package com.precision.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Utils {
    /** Size of the photo stored on a second-generation ID card. */
    private static final int PHOTO_WIDTH = 102;
    private static final int PHOTO_HEIGHT = 126;

    private Utils() {
    }

    /** Returns a white photo-sized bitmap for WLT data, or null when there is no data. */
    public static Bitmap decodeWlt(byte[] wlt) {
        if (wlt == null || wlt.length == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(PHOTO_WIDTH, PHOTO_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
