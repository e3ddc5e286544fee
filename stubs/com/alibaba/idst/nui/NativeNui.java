// Stand-in for the Alibaba NUI speech SDK (native engine + Alibaba cloud): init fails unless told otherwise.
package com.alibaba.idst.nui;

/**
 * initialize returns ERROR_INIT_FAILED unless setInitResult chose another code. After a
 * successful initialize the other calls return SUCCESS but recognise nothing; before it they
 * return ERROR_NOT_INITIALIZED.
 */
public class NativeNui {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_INITIALIZED = 240002;
    public static final int ERROR_INIT_FAILED = 240011;

    private static volatile int initResult = ERROR_INIT_FAILED;

    private boolean initialized;

    public static void setInitResult(int code) {
        initResult = code;
    }

    public int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        int result = initResult;
        initialized = result == SUCCESS;
        return result;
    }

    public int setParams(String params) {
        return status();
    }

    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        return status();
    }

    public int stopDialog() {
        return status();
    }

    public int release() {
        initialized = false;
        return SUCCESS;
    }

    private int status() {
        return initialized ? SUCCESS : ERROR_NOT_INITIALIZED;
    }
}
