/*
 * Models a request holding a command name, an sn string and a nested ArgsBean of product and entry
 * settings. All values are mutable and unvalidated, and toString nests ArgsBean's own toString so
 * one log line shows the whole request.
 */
package com.dorsanix.client.component.bean;

public class PortalH5ToAppBean {

    /**
     * May be null; toString then prints args=null, since string concatenation accepts null.
     */
    private ArgsBean args;
    private String command;
    /**
     * sn is stored and printed as given; nothing here generates or checks it.
     */
    private String sn;

    public ArgsBean getArgs() {
        return args;
    }

    public void setArgs(ArgsBean args) {
        this.args = args;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "PortalH5ToAppBean{" +
                "args=" + args +
                ", command='" + command + '\'' +
                ", sn='" + sn + '\'' +
                '}';
    }

    /**
     * ArgsBean keeps twelve settings, ten as strings and two as ints; ints that are never set stay
     * 0.
     */
    public static class ArgsBean {

        /**
         * appClientCode : 202001160001
         * productName : 云笔记
         * productImage : xxx/xxx/xxx
         * remark : 描述
         * productType : 1
         * homeSourcePackageId : 包名
         * webUrl : 线上入口url
         * id : app证书中的唯一验证id
         * gatewayUrl : 网关地址
         * homeIndexUrl : www/index.html
         * usingOnlineUrl : 1
         * needLogin : 1
         */


        private String id;
        /**
         * Held as a String, so a 12-digit code such as the sample appClientCode needs no numeric
         * range and keeps any leading zeros.
         */
        private String appClientCode;
        private String productName;
        private String productImage;
        private String remark;
        /**
         * productType is a String although the sample shows a number, so comparisons must use
         * string values.
         */
        private String productType;
        /**
         * gatewayUrl, webUrl and homeIndexUrl are separate fields; nothing in this class derives
         * one from another or consults usingOnlineUrl to pick between them.
         */
        private String gatewayUrl;
        private String homeSourcePackageId;
        private String homeIndexUrl;
        /**
         * usingOnlineUrl and needLogin are ints whose sample value is 1; when not set they read as
         * 0, so 0 and absent look the same.
         */
        private int usingOnlineUrl;
        private String webUrl;
        private int needLogin;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppClientCode() {
            return appClientCode;
        }

        public void setAppClientCode(String appClientCode) {
            this.appClientCode = appClientCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getGatewayUrl() {
            return gatewayUrl;
        }

        public void setGatewayUrl(String gatewayUrl) {
            this.gatewayUrl = gatewayUrl;
        }

        public String getHomeSourcePackageId() {
            return homeSourcePackageId;
        }

        public void setHomeSourcePackageId(String homeSourcePackageId) {
            this.homeSourcePackageId = homeSourcePackageId;
        }

        public String getHomeIndexUrl() {
            return homeIndexUrl;
        }

        public void setHomeIndexUrl(String homeIndexUrl) {
            this.homeIndexUrl = homeIndexUrl;
        }

        public int getUsingOnlineUrl() {
            return usingOnlineUrl;
        }

        public void setUsingOnlineUrl(int usingOnlineUrl) {
            this.usingOnlineUrl = usingOnlineUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public int getNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(int needLogin) {
            this.needLogin = needLogin;
        }

        /**
         * Prints all twelve fields in declaration order, quoting the strings but not the two ints,
         * so null strings show as 'null'.
         */
        @Override
        public String toString() {
            return "ArgsBean{" +
                    "id='" + id + '\'' +
                    ", appClientCode='" + appClientCode + '\'' +
                    ", productName='" + productName + '\'' +
                    ", productImage='" + productImage + '\'' +
                    ", remark='" + remark + '\'' +
                    ", productType='" + productType + '\'' +
                    ", gatewayUrl='" + gatewayUrl + '\'' +
                    ", homeSourcePackageId='" + homeSourcePackageId + '\'' +
                    ", homeIndexUrl='" + homeIndexUrl + '\'' +
                    ", usingOnlineUrl=" + usingOnlineUrl +
                    ", webUrl='" + webUrl + '\'' +
                    ", needLogin=" + needLogin +
                    '}';
        }
    }
}
