/*
 * Builds USB card-reader devices and two Robolectric shadows for the system's USB classes. One
 * shadow keeps permission requests without answering them. The other answers a reader's bulk
 * transfers from a card block held in a static field: a write on the OUT endpoint picks a reply
 * from the request's command and parameter bytes, and later reads on the IN endpoint copy that
 * reply out. cardText builds the 256-byte text block that the card field holds.
 */
package com.dorsanix.union;

import android.app.PendingIntent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The USB ID card readers as devices: what the system's USB manager sees (vendor/product ids, interfaces,
 * endpoints, the permission request) and what a KZT reader with a card on it answers on its bulk endpoints
 * (SAM protocol: AA AA AA 96 69, length, SW1..SW3, data, XOR checksum).
 */
final class CardReaders {
    private CardReaders() {
    }

    /** A reader with the given ids; bulk IN + OUT endpoints, or the one interrupt endpoint of a HID reader. */
    static UsbDevice device(int vendorId, int productId, boolean hid) {
        // Non-HID readers get class 0xFF, the USB vendor-specific class. Address 0x81 is IN
        // endpoint 1 and 0x01 is OUT endpoint 1, each with 64-byte packets.
        UsbInterface usbInterface = new UsbInterface(0, 0, "reader", hid ? UsbConstants.USB_CLASS_HID : 0xFF, 0, 0);
        usbInterface.setEndpoints(hid
                ? new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1)}
                : new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 100);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        // The device name ends in the product id, so readers with different product ids get
        // different names, and the serial reader answers 0001 for every package.
        return new UsbDevice.Builder("/dev/bus/usb/001/" + productId, vendorId, productId, 0, 0, 0, "maker", "reader", "1.0",
                new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "0001";
            }
        });
    }

    /** The system side: keeps the permission requests (the app's broadcast action); the user answers later. */
    @Implements(UsbManager.class)
    public static class PermissionAskingUsbManager extends ShadowUsbManager {
        /**
         * Static, so requests pile up across devices and tests until a caller clears the list.
         */
        static final List<PendingIntent> requests = new ArrayList<>();

        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) {
            // Only stored: nothing is granted here and no broadcast goes out.
            requests.add(pi);
        }

        static List<String> requestedActions() {
            List<String> actions = new ArrayList<>();
            // Reads back the intent that each PendingIntent was made with, giving the actions in
            // request order.
            for (PendingIntent pi : requests) actions.add(shadowOf(pi).getSavedIntent().getAction());
            return actions;
        }
    }

    /** A KZT reader holding one card; "card" is the 256-byte text block of the card (UTF-16LE fields). */
    @Implements(UsbDeviceConnection.class)
    public static class KztReaderConnection extends ShadowUsbDeviceConnection {
        /**
         * Static, so every connection reads the same card. It must be set before a 0x30 request,
         * which reads its length.
         */
        static byte[] card;
        /**
         * Kept per connection: the reply to the last write, empty before any write.
         */
        private byte[] reply = new byte[0];

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // A write is taken as a request frame whose bytes 7 and 8, after the five header bytes
            // and two length bytes, are the command and the parameter.
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                reply = answer(buffer[offset + 7], buffer[offset + 8]);
                return length;
            }
            // Reads copy at most length bytes of the last reply and never clear it, so a second
            // read returns the same bytes again.
            int n = Math.min(length, reply.length);
            System.arraycopy(reply, 0, buffer, offset, n);
            return n;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // The overload without an offset reads and writes from offset 0.
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        private static byte[] answer(byte cmd, byte para) {
            // Command 0x20 with parameter 0x01 gets status 0x80 with no card set and 0x9F with
            // one, plus four zero data bytes; parameter 0x02 gets 0x90 with eight zero bytes.
            if (cmd == 0x20 && para == 0x01) return frame(card == null ? 0x80 : 0x9F, new byte[4]);
            if (cmd == 0x20 && para == 0x02) return frame(0x90, new byte[8]);
            if (cmd == 0x30) {
                // Parameter 0x10 adds a third two-byte length, always zero, after the text and
                // photo lengths.
                boolean withFingerprint = para == 0x10;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] photo = new byte[1024];
                Arrays.fill(photo, (byte) 0x57);
                // Each length takes two big-endian bytes, since write(int) keeps only the low
                // eight bits: a 256-byte card gives 01 00 and the 1024-byte photo gives 04 00.
                data.write(card.length >> 8);
                data.write(card.length);
                data.write(photo.length >> 8);
                data.write(photo.length);
                if (withFingerprint) {
                    data.write(0);
                    data.write(0);
                }
                data.write(card, 0, card.length);
                data.write(photo, 0, photo.length);
                // For a 256-byte card without the extra length, the data is 4 + 256 + 1024 = 1284
                // bytes.
                return frame(0x90, data.toByteArray());
            }
            // Any other command gets status 0x90 and no data.
            return frame(0x90, new byte[0]);
        }

        private static byte[] frame(int sw3, byte[] data) {
            // The length counts three status bytes, the data and the checksum: four data bytes
            // give len 8 and a 15-byte frame.
            int len = 3 + data.length + 1;
            byte[] f = new byte[5 + 2 + len];
            f[0] = f[1] = f[2] = (byte) 0xAA;
            f[3] = (byte) 0x96;
            f[4] = 0x69;
            f[5] = (byte) (len >> 8);
            f[6] = (byte) len;
            // Only the third status byte is set, and bytes 7 and 8 stay zero.
            f[9] = (byte) sw3;
            System.arraycopy(data, 0, f, 10, data.length);
            byte sum = 0;
            // XOR of every byte from the length bytes to the last data byte, leaving out the
            // five-byte header, stored in the final byte.
            for (int i = 5; i < f.length - 1; i++) sum ^= f[i];
            f[f.length - 1] = sum;
            return f;
        }
    }

    /** The text block of a card: name 30 bytes, sex 2, nation 4, birth 16, address 70, id 36, issuer 30, valid from 16, to 16, rest 36. */
    static byte[] cardText(String name, String sex, String nation, String birth, String address, String id,
                           String issuer, String from, String to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] values = {name, sex, nation, birth, address, id, issuer, from, to, ""};
        // The sizes add up to 256, the length of the card block.
        int[] sizes = {30, 2, 4, 16, 70, 36, 30, 16, 16, 36};
        for (int i = 0; i < values.length; i++) {
            byte[] field = new byte[sizes[i]];
            // Pads with spaces on the right to half the field size in characters, two bytes each
            // in UTF-16LE: name "Li" becomes Li plus 13 spaces, 30 bytes. A longer value is cut to
            // the field size by the copy below.
            byte[] padded = String.format("%-" + sizes[i] / 2 + "s", values[i]).getBytes(StandardCharsets.UTF_16LE);
            System.arraycopy(padded, 0, field, 0, field.length);
            out.write(field, 0, field.length);
        }
        return out.toByteArray();
    }
}
