package com.dorsanix.union;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dorsanix.union";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    // true: production environment (JVerification debug mode off)
    public static final boolean ENVIRONMENT = true;
    public static final boolean isTV = false;
    // local settings used when the app client info can't be queried
    public static final boolean isOpenWebsocketProxy = false;
    public static final boolean IS_NATIVE_REQUEST_USE_WEB_SOCKET = false;
    public static final boolean IS_REQUEST_NEED_ENCRYPT = false;
}
