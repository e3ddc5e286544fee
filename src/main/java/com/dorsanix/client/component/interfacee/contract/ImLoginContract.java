/*
 * Callback interfaces for the IM login, live-room and device-registration results, implemented by
 * the views that IMLoginModel is built with.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.EnterRoomBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.LivePlayBean;
import com.dorsanix.client.component.bean.SaveClientDevicesBean;

public class ImLoginContract {
    /**
     * IM login result; the failure method carries the error message.
     */
    public interface ImLoginView {
        void onImLoginSuccess(ImLoginBean imLoginBean);

        void onImLoginFatal(String msg);
    }

    /** 直播签名 */
    public interface LiveLoginView {
        void onLiveLoginSuccess(LivePlayBean bean);

        void onLiveLoginFatal(String msg);
    }

    /**
     * Enter-room check. onEnterFail takes no message, so IMLoginModel drops the error text.
     */
    public interface EnterLiveRoomView {
        void onEnterSuccess(EnterRoomBean enterRoomBean);

        void onEnterFail();
    }

    /** 上报进出直播间 */
    public interface ReportUserView {
        void onReportSuccess(LivePlayBean bean);

        void onReportFail(String msg);
    }

    /** 上报直播分享 */
    public interface ReportUserShareView {
        void onReportSuccess(LivePlayBean bean);

        void onReportFail(String msg);
    }

    /**
     * Result of saveClientDevices, the device registration call.
     */
    public interface SaveClientDevicesView {
        void onSaveDevicesSuccess(SaveClientDevicesBean bean);

        void onSaveDevicesFaile(String msg);
    }
}
