// Stand-in for the quanetia reader SDK base: how the reader is attached.
package com.quanetia.android.biometric.core.device;

public enum TransportType {
    USB
}
