package com.dorsanix.client.component.bean;

/**
 * serviceResult of the QR login the H5 page reports: {data: {token, unionid}}.
 */
public class QrLoginResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String unionid;

        public String getToken() {
            return token;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
