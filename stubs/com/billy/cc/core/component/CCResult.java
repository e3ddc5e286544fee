// CC component bus (working replacement): the result a component sends back for a call.
package com.billy.cc.core.component;

import java.util.Map;

public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_EXCEPTION_RESULT = -4;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_TIMEOUT = -9;
    public static final int CODE_ERROR_CALLBACK_NOT_INVOKED = -10;

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> dataMap;

    private CCResult(int code, String errorMessage, Map<String, Object> dataMap) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.dataMap = dataMap;
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS, null, null);
    }

    public static CCResult error(int code, String message) {
        return new CCResult(code, message, null);
    }

    /**
     * Success here is read from the code alone, so any result built with code 0 counts as a
     * success; the CC library keeps a separate success flag.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    @Override
    public String toString() {
        return "CCResult{code=" + code + ", errorMessage=" + errorMessage + ", dataMap=" + dataMap + "}";
    }
}
