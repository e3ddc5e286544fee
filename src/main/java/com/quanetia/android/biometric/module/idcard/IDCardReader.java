/*
 * Drives an ID card reader through the transport inherited from BiometricDevice, using a
 * request/reply command protocol. Each public command fills an IDCardReaderSendData with a command
 * byte and a parameter and hands it to controlDevice. controlDevice writes the packet, reads the
 * reply, unpacks it and verifies its checksum, and the command then checks the reply's sw3 status
 * byte. All device access is serialized on deviceLock. Every failure surfaces as an
 * IDCardReaderException, which each command rebuilds so the error names the operation that failed.
 */
package com.quanetia.android.biometric.module.idcard;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;
import com.quanetia.android.biometric.module.idcard.meta.IDCardReaderRetData;
import com.quanetia.android.biometric.module.idcard.meta.IDCardReaderSendData;

import java.util.Formatter;
import java.util.Map;

public class IDCardReader extends BiometricDevice implements
        IDCardReaderInterface {

    private static IDCardReader idcardReader;
    /**
     * One lock per instance. Every public operation holds it, so the write/read pairs of different
     * commands never interleave, and controlDevice relies on its callers already holding it.
     */
    protected Object deviceLock = new Object();

    public IDCardReader(Context context, TransportType type,
                        Map<String, Object> params) {
        super(context, type, params);
    }

    public void open(int DevNode) throws IDCardReaderException {
        synchronized (deviceLock) {
            try {
                // The transport is initialized before the node is opened. A transport failure is
                // logged and rethrown carrying the transport's own error code.
                transportDevice.init();
                transportDevice.open(DevNode);
            } catch (BiometricTransportException e) {
                LogHelper.e("Open idcardreader " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Internal error code: "
                        + e.getErrorCode());
                throw IDCardReaderException.openIDCardReaderFailed(e
                        .getErrorCode());
            }
        }
    }

    public void close(int DevNode) throws IDCardReaderException {
        synchronized (deviceLock) {
            try {
                // Closes the node and then frees it, mirroring the init/open pair in open.
                transportDevice.close(DevNode);
                transportDevice.free(DevNode);
            } catch (BiometricTransportException e) {
                LogHelper.e("Close idcardreader " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Internal error code: "
                        + e.getErrorCode());
                throw IDCardReaderException.closeIDCardReaderFailed(e
                        .getErrorCode());
            }
        }
    }

    public void destroy() {
        synchronized (deviceLock) {
            // Holding the lock keeps teardown from running in the middle of a command.
            transportDevice.destroy();
        }
    }

    /**
     * Performs one exchange: build the request packet, write it, read one reply, unpack it into
     * retData and verify its checksum. Only BiometricTransportException is caught here, so the
     * IDCardReaderExceptions thrown inside go straight to the caller.
     */
    private void controlDevice(int nPortNum, IDCardReaderSendData sendData,
                               IDCardReaderRetData retData, int timeout) throws IDCardReaderException {
        try {
            int nPackLen = sendData.getPacketLen();
            byte[] devSend = new byte[nPackLen];
            // The reply is read into a fixed 4096-byte buffer, which is also the most the read
            // call is allowed to return.
            byte[] devRecv = new byte[4096];
            boolean bSuccess = sendData.packet(devSend);
            if (!bSuccess) {
                LogHelper.e("controlDevice faile! Reason: invalid data");
                throw IDCardReaderException
                        .controlIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_INVALID_DATA);
            }

            // The request is exactly getPacketLen bytes. The write and the read use the same node
            // and the same timeout.
            transportDevice.write(nPortNum, devSend, nPackLen,
                    timeout);

            int nReadLen = transportDevice.read(nPortNum, devRecv,
                    4096, timeout);
            // A zero-byte read is the only timeout check. Any non-empty reply, even a partial one,
            // goes on to unPacket.
            if (nReadLen == 0) {
                LogHelper.e("controlDevice faile! Reason: read timeout");
                throw IDCardReaderException
                        .controlIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_TIMEOUT);
            }
            // Dumps all 4096 buffer bytes, not just the nReadLen received, and only when debug
            // logging is enabled.
            ToolUtils.outputHexString(devRecv);
            // unPacket receives the whole buffer without nReadLen.
            bSuccess = retData.unPacket(devRecv);
            if (!bSuccess) {
                LogHelper.e("controlDevice faile! Reason: unpacket fail");
                throw IDCardReaderException
                        .controlIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_INVALID_DATA);
            }

            // The checksum recomputed over the unpacked reply must equal the checksum the reply
            // carried.
            int nCheckSum = retData.calcCheckSum();
            if (nCheckSum != retData.getChecksum()) {
                LogHelper.e("controlDevice faile! Reason: wrong checksum");
                throw IDCardReaderException
                        .controlIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_WRONG_CHECKSUM);
            }

        } catch (BiometricTransportException e) {
            // A transport error keeps the transport's own error code rather than one from
            // IDCardReaderStatusCode.
            LogHelper.e("controlDevice " + nPortNum + " failed!" + "Reason: "
                    + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw IDCardReaderException.controlIDCardDeviceFailed(e
                    .getErrorCode());
        }
    }

    /**
     * Sends command 0x10 with parameter 0xFF and a 2000 timeout for both the write and the read.
     * Every failure throws, so the method only ever returns true.
     */
    public boolean reset(int DevNode) throws IDCardReaderException {

        synchronized (deviceLock) {
            try {
                IDCardReaderSendData sendData = new IDCardReaderSendData();
                IDCardReaderRetData retData = new IDCardReaderRetData();
                sendData.setCmd((byte) 0x10);
                sendData.setPara((byte) 0xFF);
                controlDevice(DevNode, sendData, retData, 2000);
                // 0x90 in sw3 marks success. Any other value becomes ERROR_COMM_BEGIN minus sw3,
                // so an sw3 of 0x31 (49) gives -21000 - 49 = -21049.
                if (retData.getSw3() != (byte) 0x90) {
                    throw IDCardReaderException
                            .resetIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_COMM_BEGIN
                                    - retData.getSw3());
                }

            } catch (IDCardReaderException e) {

                // Catches both the status failure above and any exception from controlDevice, logs
                // it, and rethrows a reset failure built from the caught exception's internal
                // error code.
                LogHelper.e("sdtapiReset " + DevNode + " failed!" + "Reason: "
                        + e.getMessage() + "Error code: " + e.getErrorCode()
                        + "Internal error code: " + e.getInternalErrorCode());
                throw IDCardReaderException.resetIDCardDeviceFailed(e
                        .getInternalErrorCode());
            }
        }

        return true;
    }

    /**
     * Same exchange as reset but with command 0x11; true means the reader answered with 0x90.
     */
    public boolean getStatus(int DevNode) throws IDCardReaderException {

        synchronized (deviceLock) {
            try {
                IDCardReaderSendData sendData = new IDCardReaderSendData();
                IDCardReaderRetData retData = new IDCardReaderRetData();
                sendData.setCmd((byte) 0x11);
                sendData.setPara((byte) 0xFF);
                controlDevice(DevNode, sendData, retData, 2000);
                if (retData.getSw3() != (byte) 0x90) {
                    throw IDCardReaderException
                            .getstatusIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_COMM_BEGIN
                                    - retData.getSw3());
                }

            } catch (IDCardReaderException e) {

                LogHelper.e("sdtapiStatus " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: "
                        + e.getInternalErrorCode());
                throw IDCardReaderException.getstatusIDCardDeviceFailed(e
                        .getInternalErrorCode());
            }
        }

        return true;
    }

    /**
     * Sends command 0x12 and formats the reply data as a decimal identifier string. Failures,
     * including those caught below, are reported through the getstatus factory.
     */
    public String getSAMID(int DevNode) throws IDCardReaderException {

        String samid;

        synchronized (deviceLock) {

            try {

                IDCardReaderSendData sendData = new IDCardReaderSendData();
                IDCardReaderRetData retData = new IDCardReaderRetData();

                sendData.setCmd((byte) 0x12);
                sendData.setPara((byte) 0xFF);
                controlDevice(DevNode, sendData, retData, 2000);
                if (retData.getSw3() != (byte) 0x90) {
                    throw IDCardReaderException
                            .getstatusIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_COMM_BEGIN
                                    - retData.getSw3());
                }

                // The reply data must hold at least 16 bytes. A shorter reply throws
                // ArrayIndexOutOfBoundsException, which the catch below does not handle.
                byte[] samdata = new byte[retData.getDataLen()];
                retData.getData(samdata);
                Formatter Str = new Formatter();
                // three little-endian 32-bit fields starting at offset 4
                int nSAMIDSub1 = (samdata[4] & 255)
                        + (samdata[5] << 8 & '\uff00')
                        + (samdata[6] << 16 & 16711680)
                        + (samdata[7] << 24 & -16777216);
                // Each byte is shifted into place and masked with 0xFF00, 0xFF0000 or 0xFF000000,
                // so the sign extension of a negative byte cannot spill into other positions. For
                // example, bytes 01 02 00 00 give 1 + 512 = 513, and a top byte above 0x7F makes
                // the value negative.
                int nSAMIDSub2 = (samdata[8] & 255)
                        + (samdata[9] << 8 & '\uff00')
                        + (samdata[10] << 16 & 16711680)
                        + (samdata[11] << 24 & -16777216);
                int nSAMIDSub3 = (samdata[12] & 255)
                        + (samdata[13] << 8 & '\uff00')
                        + (samdata[14] << 16 & 16711680)
                        + (samdata[15] << 24 & -16777216);
                // The pattern consumes bytes 1, 0, 3 and 2 as signed decimals, then nSAMIDSub1, a
                // literal 000, nSAMIDSub2 and nSAMIDSub3. Bytes 05 00 01 00 with fields 513, 7 and 9
                // print as 050151300079.
                Str.format("%d%d%d%d%d000%d%d", new Object[]{
                        samdata[1], samdata[0], samdata[3],
                        samdata[2], nSAMIDSub1, nSAMIDSub2, nSAMIDSub3});
                samid = Str.toString();

            } catch (IDCardReaderException e) {

                LogHelper.e("sdtapiSAMID " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: "
                        + e.getInternalErrorCode());
                throw IDCardReaderException.getstatusIDCardDeviceFailed(e
                        .getInternalErrorCode());
            }
        }

        return samid;
    }

    /**
     * Command 0x20 with parameter 0x01. Unlike the other commands, its success status is 0x9F, not
     * 0x90.
     */
    public boolean findCard(int DevNode) throws IDCardReaderException {
        synchronized (deviceLock) {
            try {
                IDCardReaderSendData sendData = new IDCardReaderSendData();
                IDCardReaderRetData retData = new IDCardReaderRetData();

                sendData.setCmd((byte) 0x20);
                sendData.setPara((byte) 0x01);
                controlDevice(DevNode, sendData, retData, 2000);
                if (retData.getSw3() != (byte) 0x9F) {
                    throw IDCardReaderException
                            .findCardIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_COMM_BEGIN
                                    - retData.getSw3());
                }
            } catch (IDCardReaderException e) {
                LogHelper.e("sdtapiFind " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: "
                        + e.getInternalErrorCode());
                throw IDCardReaderException.findCardIDCardDeviceFailed(e
                        .getInternalErrorCode());
            }
        }

        return true;
    }

    /**
     * Command 0x20 with parameter 0x02; success requires 0x90 in sw3.
     */
    public boolean selectCard(int DevNode) throws IDCardReaderException {
        synchronized (deviceLock) {
            try {
                IDCardReaderSendData sendData = new IDCardReaderSendData();
                IDCardReaderRetData retData = new IDCardReaderRetData();

                sendData.setCmd((byte) 0x20);
                sendData.setPara((byte) 0x02);
                controlDevice(DevNode, sendData, retData, 2000);
                if (retData.getSw3() != (byte) 0x90) {
                    throw IDCardReaderException
                            .selectCardIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_COMM_BEGIN
                                    - retData.getSw3());
                }
            } catch (IDCardReaderException e) {
                LogHelper.e("sdtapiSelect " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: "
                        + e.getInternalErrorCode());
                throw IDCardReaderException.selectCardIDCardDeviceFailed(e
                        .getInternalErrorCode());
            }
        }
        return true;
    }

    /**
     * Type 0 sends parameter 0x01 and decodes with unPacket, and type 1 sends 0x10 and decodes
     * with unPacketExt. idCardInfo is filled in place rather than returned.
     */
    public boolean readCard(int DevNode, int type, IDCardInfo idCardInfo)
            throws IDCardReaderException {
        synchronized (deviceLock) {
            try {

                IDCardReaderSendData sendData = new IDCardReaderSendData();
                IDCardReaderRetData retData = new IDCardReaderRetData();

                sendData.setCmd((byte) 0x30);
                if (type == 0) {
                    sendData.setPara((byte) 0x01);
                } else if (type == 1) {
                    sendData.setPara((byte) 0x10);
                } else {
                    // Thrown before anything is sent and inside the try, so the catch below
                    // rethrows it as a read failure carrying its internal error code.
                    throw IDCardReaderException
                            .readCardIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_NOT_SUPPORT);
                }

                controlDevice(DevNode, sendData, retData, 2000);
                if (retData.getSw3() != (byte) 0x90) {
                    throw IDCardReaderException
                            .readCardIDCardDeviceFailed(IDCardReaderStatusCode.ERROR_COMM_BEGIN
                                    - retData.getSw3());
                }

                // The whole data section of the reply is copied out and passed to IDCardInfo
                // together with its length.
                int dataLen = retData.getDataLen();
                byte[] rawfingerData = new byte[dataLen];
                retData.getData(rawfingerData);
                if (type == 0) {
                    idCardInfo.unPacket(rawfingerData, dataLen);
                } else if (type == 1) {
                    idCardInfo.unPacketExt(rawfingerData, dataLen);
                }

            } catch (IDCardReaderException e) {
                LogHelper.e("sdtapiSelect " + DevNode + " failed!"
                        + "Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: "
                        + e.getInternalErrorCode());
                throw IDCardReaderException.readCardIDCardDeviceFailed(e
                        .getInternalErrorCode());
            }
        }
        return true;
    }

}
