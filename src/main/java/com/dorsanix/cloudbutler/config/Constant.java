/*
 * Pairs each storage and camera permission request code with the Android permission names it
 * covers, so a request and its result can be matched by code.
 */
package com.dorsanix.cloudbutler.config;

public final class Constant {
    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private Constant() {
    }
    //读写SD卡权限
    public static final int WRITE_READ_EXTERNAL_CODE = 1;
    public static final String[] WRITE_READ_EXTERNAL_PERMISSION = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
    };
    //相机权限
    public static final int HARDWEAR_CAMERA_CODE = 2;
    public static final String[] HARDWEAR_CAMERA_PERMISSION = new String[]{
            "android.permission.CAMERA"
    };

}
