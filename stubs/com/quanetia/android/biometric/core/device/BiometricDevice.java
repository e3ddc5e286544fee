// Stand-in for the quanetia reader SDK base: a reader device and the transport it talks through.
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import com.quanetia.android.biometric.core.device.usb.USBTransportDevice;

import java.util.Map;

public abstract class BiometricDevice {
    protected TransportDevice transportDevice;

    protected BiometricDevice(Context context, TransportType type, Map<String, Object> params) {
        // USB is the only transport type.
        transportDevice = new USBTransportDevice(context.getApplicationContext());
        transportDevice.parameters = params;
    }
}
