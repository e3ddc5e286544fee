/*
 * Holds callbacks for the three steps of binding a phone under the Wx login flow. These steps
 * deliver the login result, the result of sending an SMS and the confirmation result, and each
 * failure passes an error code string.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.WxBandConfirmPhoneBean;
import com.dorsanix.client.component.bean.WxBandPhoneBean;
import com.dorsanix.client.component.bean.WxBandSendSmsBean;

public class WxLoginDataContract {


    /**
     *  Model与 Persenter
     */
    public interface LoginDataView
    {
        void  onLoginResponseSuccess(WxBandPhoneBean loginPhoneLogModel);
        void  onLogResponseFailed(String errorCode);
    }
    public interface SendSmsDataView
    {
        void  onSendSuccess(WxBandSendSmsBean sendSmsModel);
        void  onSendFailed(String errorCode);
        /**
         * A second success callback that takes the same bean as onSendSuccess, so every
         * implementer must handle both.
         */
        void onSendSuccessOther(WxBandSendSmsBean sendSmsModel);
    }

    public interface ConfimDataView
    {
        void  onConfimSuccess(WxBandConfirmPhoneBean confiModel);
        void  onConfimFailed(String errorCode);
    }

}
