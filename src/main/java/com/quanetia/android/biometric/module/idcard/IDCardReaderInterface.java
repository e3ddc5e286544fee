/*
 * Declares the reader's operations on top of BiometricInterface: open and close per device node,
 * destroy for the transport, and the reset, status, SAM ID, find, select and read commands. Each
 * reports failure by throwing IDCardReaderException.
 */
package com.quanetia.android.biometric.module.idcard;

import com.quanetia.android.biometric.core.device.BiometricInterface;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;

interface IDCardReaderInterface extends BiometricInterface {
    public void open(int DevNode) throws IDCardReaderException;

    public void close(int DevNode) throws IDCardReaderException;

    public void destroy() ;

    public boolean reset(int DevNode) throws IDCardReaderException;

    public boolean getStatus(int DevNode) throws IDCardReaderException;

    public String getSAMID(int DevNode) throws IDCardReaderException;

    public boolean findCard(int DevNode) throws IDCardReaderException;

    public boolean selectCard(int DevNode) throws IDCardReaderException;

    public boolean readCard(int DevNode, int type, IDCardInfo idCardInfo)
            throws IDCardReaderException;


}
