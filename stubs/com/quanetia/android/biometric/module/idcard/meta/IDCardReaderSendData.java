// Stand-in for the quanetia reader SDK base: a command frame of the ID card SAM protocol.
package com.quanetia.android.biometric.module.idcard.meta;

/**
 * Frame: preamble AA AA AA 96 69, length (2 bytes, big-endian, counting command, parameter and
 * checksum), command, parameter, checksum (XOR of the length, command and parameter bytes).
 */
public class IDCardReaderSendData {
    static final byte[] PREAMBLE = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69};
    private static final int BODY_LEN = 3;

    private byte cmd;
    private byte para;

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setPara(byte para) {
        this.para = para;
    }

    public int getPacketLen() {
        return PREAMBLE.length + 2 + BODY_LEN;
    }

    /** Writes the frame into buffer; false when the buffer is too short. */
    public boolean packet(byte[] buffer) {
        if (buffer == null || buffer.length < getPacketLen()) {
            return false;
        }
        System.arraycopy(PREAMBLE, 0, buffer, 0, PREAMBLE.length);
        int i = PREAMBLE.length;
        buffer[i++] = (byte) (BODY_LEN >> 8);
        buffer[i++] = (byte) BODY_LEN;
        buffer[i++] = cmd;
        buffer[i++] = para;
        byte sum = 0;
        for (int k = PREAMBLE.length; k < i; k++) {
            sum ^= buffer[k];
        }
        buffer[i] = sum;
        return true;
    }
}
