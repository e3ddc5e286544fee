/*
 * Receives a completed card read, or an error code with its message.
 */
package com.dorsanix.zyhealth.readcardlibrary.callback;

import com.dorsanix.zyhealth.readcardlibrary.bean.CardInfo;

public interface IDCardInfoCallback {

    void getIDCardInfo(CardInfo cardInfo);

    void errorInfo(int errorCode,String errorMsg);
}
