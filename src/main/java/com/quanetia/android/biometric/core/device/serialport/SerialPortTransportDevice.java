/*
 * Serial-port subclass of TransportDevice whose only code passes the application context to the
 * parent constructor.
 */
package com.quanetia.android.biometric.core.device.serialport;

import android.content.Context;

import com.quanetia.android.biometric.core.device.TransportDevice;

public class SerialPortTransportDevice extends TransportDevice {

	public SerialPortTransportDevice(Context appContext) {
		super(appContext);
	}
}
