// Stand-in for the quanetia reader SDK base: a reply frame of the ID card SAM protocol.
package com.quanetia.android.biometric.module.idcard.meta;

/**
 * Frame: preamble AA AA AA 96 69, length (2 bytes, big-endian, counting SW1..SW3, data and
 * checksum), SW1, SW2, SW3 (0x90 success, 0x9F card found), data, checksum (XOR of the length
 * bytes through the last data byte).
 */
public class IDCardReaderRetData {
    private static final int HEADER = IDCardReaderSendData.PREAMBLE.length;

    private byte[] frame;
    private int bodyLen;

    /** Takes the reply from buffer; false when it is not a complete frame. */
    public boolean unPacket(byte[] buffer) {
        if (buffer == null || buffer.length < HEADER + 2 + 4) {
            return false;
        }
        for (int i = 0; i < HEADER; i++) {
            if (buffer[i] != IDCardReaderSendData.PREAMBLE[i]) {
                return false;
            }
        }
        int len = ((buffer[HEADER] & 0xFF) << 8) | (buffer[HEADER + 1] & 0xFF);
        if (len < 4 || HEADER + 2 + len > buffer.length) {
            return false;
        }
        frame = buffer;
        bodyLen = len;
        return true;
    }

    public byte getSw3() {
        return frame[HEADER + 4];
    }

    public int getDataLen() {
        return bodyLen - 4;
    }

    public void getData(byte[] dest) {
        System.arraycopy(frame, HEADER + 5, dest, 0, Math.min(dest.length, getDataLen()));
    }

    public int getChecksum() {
        return frame[HEADER + 1 + bodyLen] & 0xFF;
    }

    public int calcCheckSum() {
        byte sum = 0;
        for (int i = HEADER; i < HEADER + 1 + bodyLen; i++) {
            sum ^= frame[i];
        }
        return sum & 0xFF;
    }
}
