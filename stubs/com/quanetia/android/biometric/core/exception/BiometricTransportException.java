// Stand-in for the quanetia reader SDK base: a failure of the transport to the reader, with an error code.
package com.quanetia.android.biometric.core.exception;

public class BiometricTransportException extends Exception {
    /** The transport does not support the operation. */
    public static final int ERROR_NOT_SUPPORTED = -10000;

    private final int errorCode;

    public BiometricTransportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
