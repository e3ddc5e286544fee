// Stand-in for the quanetia reader SDK base: a transport to the reader; USBTransportDevice does the USB work, the base supports nothing.
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

import java.util.Map;

public class TransportDevice {
    protected Context context;
    /** Set by BiometricDevice from the reader's parameters, e.g. "param.key.vid" and "param.key.pid". */
    protected Map<String, Object> parameters;

    public TransportDevice(Context appContext) {
        this.context = appContext;
    }

    /** Finds the attached devices and returns how many there are. */
    public int init() throws BiometricTransportException {
        throw notSupported();
    }

    public void open(int deviceIndex) throws BiometricTransportException {
        throw notSupported();
    }

    public void close(int deviceIndex) throws BiometricTransportException {
        throw notSupported();
    }

    public void free(int deviceIndex) throws BiometricTransportException {
        throw notSupported();
    }

    public void destroy() {
        context = null;
        parameters = null;
    }

    /** Reads into buffer, waiting up to the timeout; returns the byte count, 0 on timeout. */
    public int read(int deviceIndex, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        throw notSupported();
    }

    public void write(int deviceIndex, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        throw notSupported();
    }

    public void control(int deviceIndex, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        throw notSupported();
    }

    public void controlEx(int deviceIndex, int requestType, int request, int value, int index,
                          byte[] buffer, int length, int timeout) throws BiometricTransportException {
        throw notSupported();
    }

    private BiometricTransportException notSupported() {
        return new BiometricTransportException(BiometricTransportException.ERROR_NOT_SUPPORTED,
                getClass().getSimpleName() + " does not support this operation");
    }
}
