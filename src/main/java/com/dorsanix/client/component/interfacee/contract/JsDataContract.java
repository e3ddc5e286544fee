/*
 * Callback for JS data requests; both outcomes carry an sn string.
 */
package com.dorsanix.client.component.interfacee.contract;

public class JsDataContract {
    public interface JsGetDataView
    {
        /**
         * Success adds the data string and a monitor flag.
         */
        void  onResponseSuccess(String sn,String data,boolean monitor);
        void  onResponseFailed(String sn,String error);
    }

}
