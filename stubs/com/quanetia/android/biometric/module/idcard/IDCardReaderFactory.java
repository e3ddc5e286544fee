// Stand-in for the quanetia reader SDK base: makes an ID card reader on the given transport.
package com.quanetia.android.biometric.module.idcard;

import android.content.Context;

import com.quanetia.android.biometric.core.device.TransportType;

import java.util.Map;

public class IDCardReaderFactory {
    private IDCardReaderFactory() {
    }

    public static IDCardReader createIDCardReader(Context context, TransportType type, Map<String, Object> params) {
        return new IDCardReader(context, type, params);
    }
}
