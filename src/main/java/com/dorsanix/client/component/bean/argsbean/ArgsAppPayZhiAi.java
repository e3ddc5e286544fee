/*
 * Arguments nesting a data object whose only field is a QR code URL. data is null if the input
 * omits it.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsAppPayZhiAi {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String qrCodeUrl;

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }
    }
}
