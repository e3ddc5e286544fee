// Stand-in for the Tencent LiteAV beauty filter (no video processing here): accepts the settings.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public static final int TXBeautyStyleSmooth = 0;
    public static final int TXBeautyStyleNature = 1;

    public void setBeautyStyle(int beautyStyle) {
    }

    public void setBeautyLevel(float beautyLevel) {
    }

    public void setWhitenessLevel(float whitenessLevel) {
    }
}
