/*
 * Wraps one opened Android USB connection and its bulk IN and OUT endpoints, and passes control,
 * read and write calls straight to UsbDeviceConnection. Static fields hold the UsbManager, the
 * last fetched device map and the index of the device opened most recently. That state is shared
 * by every handler and by the transport until reset clears all three. The connection and both
 * endpoints must be set before any transfer or close, because these methods use them directly.
 */
package com.quanetia.android.biometric.core.device.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.utils.LogHelper;

import java.util.Map;

/**
 * This class will handle all operations related to USB device-like open USB
 * device,control usb,read data,write data and close USB etc. USBHandler is only
 * for USBTransportDevice.
 * 
 */
class USBHandler {

	/**
	 * The request type is standard
	 */
	protected static final int USB_TYPE_STANDARD = (0x00 << 5);
	/**
	 * The request type is class
	 */
	protected static final int USB_TYPE_CLASS = (0x01 << 5);
	/**
	 * The request type is vendor
	 */
	protected static final int USB_TYPE_VENDOR = (0x02 << 5);
	/**
	 * The request type is reserved
	 */
	protected static final int USB_TYPE_RESERVED = (0x03 << 5);
	/**
	 * Recipient codes for the low bits of a control request type, combined by OR with a USB_TYPE_
	 * value, e.g. USB_TYPE_VENDOR | USB_RECIP_DEVICE = 0x40.
	 */
	protected static final int USB_RECIP_DEVICE = 0x00;
	protected static final int USB_RECIP_INTERFACE = 0x01;
	protected static final int USB_RECIP_ENDPOINT = 0x02;
	protected static final int USB_RECIP_OTHER = 0x03;

	/**
	 * Marks that no device has been opened since the last reset.
	 */
	private static final int DEFAULT_DEVICE_INDEX = -1;

	/**
	 * Static, so one value serves all handlers; getUsbManager fills it lazily and reset sets it
	 * back to null.
	 */
	private static UsbManager usbManager = null;
	private static int currentDeviceIndex = DEFAULT_DEVICE_INDEX;
	/**
	 * Snapshot from the last getUSBDeviceList call that obtained a manager.
	 */
	private static Map<String, UsbDevice> usbDeviceList = null;

	private Context context = null;
	private UsbDeviceConnection usbDeviceConnection = null;
	private UsbEndpoint inEndpoint = null;
	private UsbEndpoint outEndpoint = null;

	public USBHandler(Context appContext) {
		this.context = appContext;
	}

	public static void reset() {
		currentDeviceIndex = DEFAULT_DEVICE_INDEX;
		usbDeviceList = null;
		usbManager = null;
	}

	public static int getCurrentDeviceIndex() {
		return currentDeviceIndex;
	}

	public static void setCurrentDeviceIndex(int index) {
		currentDeviceIndex = index;
	}

	/**
	 * Looks the service up only on the first call after a reset and returns the cached manager
	 * afterwards, so a context passed on later calls is not used.
	 */
	public static UsbManager getUsbManager(Context context) {
		if (usbManager == null) {
			// This local shadows the static field, so the assignment below is what actually caches
			// the manager.
			UsbManager usbManager = ((UsbManager) context
					.getSystemService(Context.USB_SERVICE));

			USBHandler.usbManager = usbManager;
		}
		return usbManager;
	}

	/**
	 * Fetches a fresh map on each call; if no manager can be obtained it logs and returns the
	 * previously stored map, which is null after reset.
	 */
	public static Map<String, UsbDevice> getUSBDeviceList(Context context) {
		if (getUsbManager(context) != null) {
			usbDeviceList = USBHandler.usbManager.getDeviceList();
		} else {
			LogHelper.e("Get USBDeviceList failed because of USBManager is null!");
		}
		return usbDeviceList;
	}

	public UsbDeviceConnection getUsbDeviceConnection() {
		return usbDeviceConnection;
	}

	public void setUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection) {
		this.usbDeviceConnection = usbDeviceConnection;
	}

	public UsbEndpoint getInEndpoint() {
		return inEndpoint;
	}

	public void setInEndpoint(UsbEndpoint inEndpoint) {
		this.inEndpoint = inEndpoint;
	}

	public UsbEndpoint getOutEndpoint() {
		return outEndpoint;
	}

	public void setOutEndpoint(UsbEndpoint outEndpoint) {
		this.outEndpoint = outEndpoint;
	}

	/**
	 * Returns the controlTransfer result unchanged; callers treat a negative value as failure.
	 */
	public int control(int requestType, int request, int value, int index,
			byte[] data, int start, int length) {

		return this.usbDeviceConnection.controlTransfer(requestType, request,
				value, index, data, start, length);
	}

	/**
	 * Direction bit clear, vendor type and device recipient: 0x40 equals USB_TYPE_VENDOR |
	 * USB_RECIP_DEVICE; request 0xFA with value and index 0 are fixed.
	 */
	public int control(byte[] data, int offset, int length) {

		return this.control(0x40, 0xFA, 0, 0, data, offset, length);
	}

	/**
	 * Bulk transfer on the IN endpoint; the count or negative result goes back unchanged for
	 * USBTransportDevice.read to interpret.
	 */
	public int read(byte[] data, int offset, int length) {
		return this.usbDeviceConnection.bulkTransfer(inEndpoint, data, offset,
				length);
	}

	/**
	 * Bulk transfer on the OUT endpoint, result returned unchanged.
	 */
	public int write(byte[] data, int offset, int length) {

		return this.usbDeviceConnection.bulkTransfer(outEndpoint, data, offset,
				length);
	}

	/**
	 * Needs a connection set through setUsbDeviceConnection; USBTransportDevice.destroy calls this
	 * for every stored handler.
	 */
	public void close() {
		this.usbDeviceConnection.close();
	}

}
