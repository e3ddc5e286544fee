/*
 * Finds attached USB devices whose vendor and product IDs match the configured parameters, opens
 * them by index and runs control, bulk read and bulk write transfers through one USBHandler per
 * opened device. init must run first to fill the list of matching devices. open then turns an
 * index in that list into a handler holding the connection and the claimed interface. It also
 * records that index as current, which the overloads without a deviceIndex use. Each transfer
 * checks that a handler exists and checks the buffer against the offset before delegating;
 * negative results become USBTransportException. close releases a connection, free drops its
 * handler, and destroy does both for every device and clears the shared state.
 */
package com.quanetia.android.biometric.core.device.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.usb.exception.USBTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class will handle all usb device-like counting connected USB devices
 * info etc.It works with class USBHandler.
 */
public class USBTransportDevice extends TransportDevice {

	/**
	 * Handlers kept at the device index given to open; a freed or never opened index holds null.
	 */
	private List<USBHandler> usbHandlerList = new ArrayList<USBHandler>();

	/**
	 * Matching devices in device-map iteration order; a position here is the deviceIndex accepted
	 * by open. Each filter pass appends, and only destroy clears it.
	 */
	private List<UsbDevice> filterUSBDeviceList = new ArrayList<UsbDevice>();

	public USBTransportDevice(Context appContext) {
		super(appContext);
	}

	@Override
	public int init() throws USBTransportException {
		this.filterUSBDevice();

		int usbDeviceCount = this.countValidDevice();

		if (usbDeviceCount <= 0) {
			throw USBTransportException.initUSBDeviceFailed();
		}

		return usbDeviceCount;
	}

	/**
	 * According to VID and PID to filter usb device which is current device
	 * supported.
	 */
	private void filterUSBDevice() {
		Map<String, UsbDevice> usbDeviceList = USBHandler
				.getUSBDeviceList(context);

		// Both values are cast to Integer and unboxed, so each must be set in parameters before
		// init.
		int specificedVid = (Integer) parameters.get("param.key.vid");
		int specificedPid = (Integer) parameters.get("param.key.pid");

		for (UsbDevice usbDevice : usbDeviceList.values()) {
			int vid = usbDevice.getVendorId();
			int pid = usbDevice.getProductId();

			// Both IDs must match; a device with the right vendor ID but another product ID is
			// only logged.
			if ((vid == specificedVid) && (pid == specificedPid)) {
				filterUSBDeviceList.add(usbDevice);
				LogHelper.w("This usb device confirms with specific [VID="
						+ specificedVid + ", PID=" + specificedPid
						+ "]\nDevice info: " + usbDevice.toString());
			} else {
				LogHelper.w("Those usb device don't confirm with specific [VID="
						+ specificedVid
						+ ", PID="
						+ specificedPid
						+ "]\nDevice info: " + usbDevice.toString());
			}
		}
	}

	public int countValidDevice() {
		return filterUSBDeviceList.size();
	}

	@Override
	public void open(int deviceIndex) throws USBTransportException {
		// Rejects an index at or beyond the number of matching devices, e.g. index 2 when two
		// matched, before any connection is opened.
		if (deviceIndex >= countValidDevice()) {
			LogHelper.e("Invalid usb device " + deviceIndex + " !");
			throw USBTransportException.openInvaliedUSBDevice();
		}

		if (!startUSBHandler(deviceIndex)) {
			throw USBTransportException.openUSBDeviceFailed();
		}

	}

	/**
	 * Opens the chosen device and takes the bulk endpoints from its first interface. Only if both
	 * directions exist does it claim the interface and store a new handler; otherwise it returns
	 * false.
	 */
	private boolean startUSBHandler(int deviceIndex) {
		boolean isStartOK = false;
		UsbDevice confirmedUsbDevice = filterUSBDeviceList.get(deviceIndex);

		// Get USBDeviceConnection by specified usb device
		UsbManager usbManager = USBHandler.getUsbManager(context);
		UsbDeviceConnection usbDeviceConnection = usbManager
				.openDevice(confirmedUsbDevice);

		// UsbManager.openDevice returns null when no connection can be made to the device.
		if (usbDeviceConnection == null) {
			LogHelper
					.e("Open usb device "
							+ deviceIndex
							+ " failed because of USBDeviceConnection is null!");
			return false;
		}

		USBHandler usbHandler = new USBHandler(context);
		UsbInterface usbInterface = confirmedUsbDevice.getInterface(0);

		// When several bulk endpoints share a direction, the last one found is kept.
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
			// Compares the whole attributes value with the bulk type, so interrupt, isochronous
			// and control endpoints are skipped.
			if (usbEndpoint.getAttributes() == UsbConstants.USB_ENDPOINT_XFER_BULK) {

				// Get In and Out endpoints of the USBHandler
				if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
					usbHandler.setInEndpoint(usbEndpoint);
				} else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
					usbHandler.setOutEndpoint(usbEndpoint);
				}
			}
		}

		// Validate in endpoint and out endpoint of the USBHandler
		if ((usbHandler.getInEndpoint() == null)
				|| (usbHandler.getOutEndpoint() == null)) {
			LogHelper
					.e("Opening device "
							+ deviceIndex
							+ " failed because of start USBHandler failed!");
		} else {
			// The force flag true lets Android detach a kernel driver already bound to this
			// interface.
			usbDeviceConnection.claimInterface(usbInterface, true);
			usbHandler.setUsbDeviceConnection(usbDeviceConnection);
			// Makes this device the target of the overloads that take no deviceIndex.
			USBHandler.setCurrentDeviceIndex(deviceIndex);
			while (usbHandlerList.size() <= deviceIndex) {
				usbHandlerList.add(null);
			}
			usbHandlerList.set(deviceIndex, usbHandler);
			LogHelper.i("Open usb device " + deviceIndex + " OK");
			isStartOK = true;
		}

		return isStartOK;
	}

	@Override
	public void control(int deviceIndex, byte[] buffer, int offset, int length)
			throws USBTransportException {
		LogHelper.d("Start control USB device " + deviceIndex);
		int ret;

		// An empty list means nothing is open. The null check below catches only an entry stored
		// as null; an index outside the list throws IndexOutOfBoundsException from get.
		if (usbHandlerList.size() <= 0) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (usbHandlerList.get(deviceIndex) == null) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		// Validate buffer length
		if (!isValidBufferLength(buffer, offset)) {
			throw USBTransportException.invalidBufferLength();
		}

		ToolUtils.outputHexString(buffer);
		ret = usbHandlerList.get(deviceIndex).control(buffer, offset, length);

		if (ret < 0) {
			LogHelper
					.e("Control USB device " + deviceIndex
							+ " failed!"
							+ "\nAndroid UsbDeviceConnection return ret is"
							+ ret);
			throw USBTransportException.controlUSBDeviceFailed(ret);
		}
	}

	/**
	 * Targets the device opened most recently; after reset the index is -1.
	 */
	public void control(byte[] buffer, int offset, int length)
			throws USBTransportException {
		control(USBHandler.getCurrentDeviceIndex(), buffer, offset, length);
	}

	@Override
	public void controlEx(int deviceIndex, int requestType, int request,
			int value, int index, byte[] buffer, int offset, int length)
			throws USBTransportException {
		LogHelper.d("Start control USB device Extension" + deviceIndex);
		int ret;

		if (usbHandlerList.size() <= 0) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (usbHandlerList.get(deviceIndex) == null) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (!isValidBufferLength(buffer, offset)) {
			throw USBTransportException.invalidBufferLength();
		}

		ret = usbHandlerList.get(deviceIndex).control(requestType, request,
				value, index, buffer, offset, length);
		if (ret < 0) {
			LogHelper
					.e("Control USB device " + deviceIndex
							+ " failed!"
							+ "\nAndroid UsbDeviceConnection return ret is"
							+ ret);
			throw USBTransportException.controlUSBDeviceFailed(ret);
		}
	}

	public void controlEx(int requestType, int request, int value, int index,
			byte[] buffer, int offset, int length)
			throws USBTransportException {
		controlEx(USBHandler.getCurrentDeviceIndex(), requestType, request,
				value, index, buffer, offset, length);
	}

	/**
	 * Returns false only when a non-null buffer is shorter than paramBufferLen; every caller
	 * passes its offset here.
	 */
	private boolean isValidBufferLength(byte[] buffer, int paramBufferLen)
			throws USBTransportException {
		boolean isValid = true;

		if (buffer != null && (buffer.length < paramBufferLen)) {
			LogHelper.e("Buffer length is less than specified length!");

			isValid = false;
		}

		return isValid;
	}

	@Override
	public int read(int deviceIndex, byte[] buffer, int offset, int length)
			throws USBTransportException {
		LogHelper.d("Start read USB device " + deviceIndex + ",length="
				+ offset);

		int ret;
		if (usbHandlerList.size() <= 0) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (usbHandlerList.get(deviceIndex) == null) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (!isValidBufferLength(buffer, offset)) {
			throw USBTransportException.invalidBufferLength();
		}

		ret = usbHandlerList.get(deviceIndex).read(buffer, offset, length);

		if (ret == -1) {
			LogHelper.w("Read USB device " + deviceIndex + " timout!");

			return 0;
		} else if (ret <= 0) {
			LogHelper.e("Read USB device " + deviceIndex
					+ " failed!Android UsbDeviceConnection return ret is "
					+ ret);
			throw USBTransportException.readUSBDeviceFailed(ret);
		} else {
			ToolUtils.outputHexString(buffer);
			return ret;
		}
	}

	public int read(byte[] buffer, int offset, int length)
			throws USBTransportException {
		return read(USBHandler.getCurrentDeviceIndex(), buffer, offset, length);
	}

	@Override
	public void write(int deviceIndex, byte[] buffer, int offset, int length)
			throws USBTransportException {
		LogHelper.d("Start write USB device " + deviceIndex);
		int ret;

		if (usbHandlerList.size() <= 0) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (usbHandlerList.get(deviceIndex) == null) {
			throw USBTransportException.operateInvalidUSBDevice();
		}

		if (!isValidBufferLength(buffer, offset)) {
			throw USBTransportException.invalidBufferLength();
		}

		ToolUtils.outputHexString(buffer);
		ret = usbHandlerList.get(deviceIndex).write(buffer, offset, length);

		if (ret <= 0) {
			LogHelper
					.e("Write USB device " + deviceIndex
							+ " failed!\n"
							+ "Android UsbDeviceConnection return ret is "
							+ ret);
			throw USBTransportException.writeUSBDeviceFailed(ret);
		}
	}

	public void write(byte[] buffer, int offset, int length)
			throws USBTransportException {
		write(USBHandler.getCurrentDeviceIndex(), buffer, offset, length);
	}

	@Override
	public void close(int deviceIndex) throws USBTransportException {
		if (usbHandlerList.size() <= 0) {
			LogHelper.w("No any working USB device, don't need to close");

			return;
		}

		try {
			if (usbHandlerList.get(deviceIndex) != null) {
				usbHandlerList.get(deviceIndex).close();
			}
		} catch (IndexOutOfBoundsException e) {
			LogHelper.e("Invalid index to close! Your invalid index is "
					+ deviceIndex);
			throw USBTransportException
					.closeUSBTransportException(-9);
		}
	}

	@Override
	public void free(int deviceIndex) throws USBTransportException {
		if (usbHandlerList.size() <= 0) {
			LogHelper.w("No any working USB device, don't need to free");

			return;
		}

		try {
			usbHandlerList.set(deviceIndex, null);
		} catch (IndexOutOfBoundsException e) {
			LogHelper.e("Invalid index to free! Your invalid index is "
					+ deviceIndex);
			throw USBTransportException
					.freeUSBDeviceFailed(-10);
		}
	}

	@Override
	public void destroy() {
		// Closes every stored handler, then empties the list.
		if (usbHandlerList.size() > 0) {
			for (USBHandler usbHandler : usbHandlerList) {
				if (usbHandler != null) {
					usbHandler.close();
				}
			}

			usbHandlerList.clear();
		}
		// Clears the static state shared with every USBHandler, so the next getUsbManager call
		// looks the service up again.
		USBHandler.reset();
		filterUSBDeviceList.clear();

		// Nulls the inherited parameters and context, which init and open read, so this object
		// cannot filter or open devices until they are set again.
		this.parameters = null;
		this.context = null;
	}
}
