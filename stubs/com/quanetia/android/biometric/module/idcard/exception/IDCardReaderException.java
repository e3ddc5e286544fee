// Stand-in for the quanetia reader SDK base: an ID card reader failure; the error code names the operation, the internal code the cause.
package com.quanetia.android.biometric.module.idcard.exception;

import com.quanetia.android.biometric.module.idcard.IDCardReaderStatusCode;

public class IDCardReaderException extends Exception {
    private final int errorCode;
    private final int internalErrorCode;

    public IDCardReaderException(int errorCode, int internalErrorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public static IDCardReaderException openIDCardReaderFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_OPEN_IDR_FAILED, internalErrorCode, "Open ID card reader failed");
    }

    public static IDCardReaderException closeIDCardReaderFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_CLOSE_IDR_FAILED, internalErrorCode, "Close ID card reader failed");
    }

    public static IDCardReaderException controlIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_CONTROL_IDR_DEVICE_FAILED, internalErrorCode, "ID card reader exchange failed");
    }

    public static IDCardReaderException resetIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_RESET_IDR_DEVICE_FAILED, internalErrorCode, "Reset ID card reader failed");
    }

    public static IDCardReaderException getstatusIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_GETSTATUS_IDR_DEVICE_FAILED, internalErrorCode, "Get ID card reader status failed");
    }

    public static IDCardReaderException findCardIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_FINDCARD_IDR_DEVICE_FAILED, internalErrorCode, "Find ID card failed");
    }

    public static IDCardReaderException selectCardIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_SELECT_IDR_DEVICE_FAILED, internalErrorCode, "Select ID card failed");
    }

    public static IDCardReaderException readCardIDCardDeviceFailed(int internalErrorCode) {
        return new IDCardReaderException(IDCardReaderStatusCode.ERROR_READ_IDR_DEVICE_FAILED, internalErrorCode, "Read ID card failed");
    }
}
