/*
 * Turns raw device bytes into readable forms. It builds an uppercase hex string for debug logging,
 * and a greyscale Bitmap made from one unsigned intensity byte per pixel, laid out row by row.
 */
package com.quanetia.android.biometric.core.utils;

import android.graphics.Bitmap;
import android.util.Log;

public class ToolUtils {

    private static final char[] HexCode = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将字节数组转换为十六进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the unsigned shift keeps only the high nibble, even for negative
            // bytes: (byte)0xAB gives 10 and 11, which become "ab" and are uppercased to "AB".
            builder.append(HexCode[(bytes[i] >>> 4) & 0x0F]);
            builder.append(HexCode[bytes[i] & 0x0F]);
        }
        return builder.toString().toUpperCase();
    }

    public static void outputHexString (byte[] bytes) {
        // The level is checked first so the hex string is built only when LogHelper.d would
        // actually write it.
        if (LogHelper.getLevel() < Log.INFO) {
            String sTmp = ToolUtils.bytesToHexString(bytes);
            LogHelper.d("outputHexString : " + sTmp);
        }
    }

    public static Bitmap renderCroppedGreyScaleBitmap (byte[] fpRawData,
                                                       int nWidth, int nHeight) {
        if (fpRawData == null || fpRawData.length == 0) {
            return null;
        }
        // fpRawData must hold at least nWidth*nHeight bytes; otherwise the loop reads past its end
        // and throws ArrayIndexOutOfBoundsException.
        int size = nWidth * nHeight;
        int[] bits = new int[size];

        for (int i = 0, j = 0; i < nHeight; ++i, j += nWidth) {
            for (int k = 0; k < nWidth; ++k) {
                // j is the offset of the current row. Multiplying by 0x00010101 copies the byte
                // into red, green and blue, so 0x80 becomes 0xFF808080, an opaque mid-grey.
                bits[j + k] = 0xff000000 |
                        (((int)fpRawData[j + k] & 0xff) * 0x00010101);
            }
        }

        // RGB_565 stores fewer bits per channel than the 8-bit input, so nearby grey levels can
        // merge.
        Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
        bmp.setPixels(bits, 0, nWidth, 0, 0, nWidth, nHeight);

        return bmp;
    }
}
