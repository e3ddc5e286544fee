// Stand-in for the quanetia reader SDK base: USB transport failures. Factories with an int take the failing call's return value as the error code.
package com.quanetia.android.biometric.core.device.usb.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

public class USBTransportException extends BiometricTransportException {
    public static final int ERROR_INIT_FAILED = -10001;
    public static final int ERROR_INVALID_DEVICE = -10002;
    public static final int ERROR_OPEN_FAILED = -10003;
    public static final int ERROR_DEVICE_NOT_OPEN = -10004;
    public static final int ERROR_INVALID_BUFFER_LENGTH = -10005;

    public USBTransportException(int errorCode, String message) {
        super(errorCode, message);
    }

    public static USBTransportException initUSBDeviceFailed() {
        return new USBTransportException(ERROR_INIT_FAILED, "No matching USB device found");
    }

    public static USBTransportException openInvaliedUSBDevice() {
        return new USBTransportException(ERROR_INVALID_DEVICE, "Invalid USB device index");
    }

    public static USBTransportException openUSBDeviceFailed() {
        return new USBTransportException(ERROR_OPEN_FAILED, "Open USB device failed");
    }

    public static USBTransportException operateInvalidUSBDevice() {
        return new USBTransportException(ERROR_DEVICE_NOT_OPEN, "USB device is not open");
    }

    public static USBTransportException invalidBufferLength() {
        return new USBTransportException(ERROR_INVALID_BUFFER_LENGTH, "Buffer is shorter than the given length");
    }

    public static USBTransportException closeUSBTransportException(int code) {
        return new USBTransportException(code, "Close USB device failed");
    }

    public static USBTransportException freeUSBDeviceFailed(int code) {
        return new USBTransportException(code, "Free USB device failed");
    }

    public static USBTransportException readUSBDeviceFailed(int code) {
        return new USBTransportException(code, "Read USB device failed");
    }

    public static USBTransportException writeUSBDeviceFailed(int code) {
        return new USBTransportException(code, "Write USB device failed");
    }

    public static USBTransportException controlUSBDeviceFailed(int code) {
        return new USBTransportException(code, "Control USB device failed");
    }
}
