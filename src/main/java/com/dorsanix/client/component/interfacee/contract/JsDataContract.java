package com.dorsanix.client.component.interfacee.contract;

public class JsDataContract {
    public interface JsGetDataView
    {
        void  onResponseSuccess(String data,String callbackId,boolean monitor);
        void  onResponseFailed(String error,String callbackId);
    }

}
