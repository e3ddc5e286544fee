/*
 * A generic envelope of sync code, result code, request parameters and content of type T. It is
 * used both for outgoing templates and for parsed responses. clone makes a shallow copy that
 * returns a raw Body. The nested Device and Param are non-static inner classes, so creating one
 * directly needs an enclosing Body, as in body.new Param(). Their string getters turn null into
 * "", while setters store values unchanged.
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth.been;

public class Body<T> implements Cloneable {
    // 请求接口返回的唯一码
    private String synCode;
    // 结果回执 Code
    private String code;
    // 请求参数
    private Object param;
    // 结果回执
    private T content;

    public String getSynCode() {
        return synCode;
    }

    public void setSynCode(String synCode) {
        this.synCode = synCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    /**
     * The return type is raw Body, so the generic type is lost. Param and content references are
     * shared, so mutating a shared param object through the copy also changes the original; only
     * setParam on the copy leaves the original alone.
     */
    @Override
    public Body clone() {
        // Built with new rather than super.clone(), so a subclass cloned this way comes back as a
        // plain Body.
        Body newBody = new Body();
        newBody.synCode = this.synCode;
        newBody.code = this.code;
        newBody.content = this.content;
        newBody.param = this.param;
        return newBody;
    }

    /**
     * Being an inner class, each Device holds a hidden reference to its enclosing Body.
     */
    public class Device {

        // 系统版本
        private String sysVersion;
        // 客户端mac地址
        private String clientMac;
        private String brand;
        private String deviceType;
        // 设备号
        private String deviceNo;
        private String branch;
        // 设备名称
        private String deviceName;
        // 分辨率
        private String ratio;

        /**
         * Each string getter here returns "" for null, so callers never receive null from them.
         */
        public String getDeviceType() {
            return deviceType == null ? "" : deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getSysVersion() {
            return sysVersion == null ? "" : sysVersion;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public String getClientMac() {
            return clientMac == null ? "" : clientMac;
        }

        public void setClientMac(String clientMac) {
            this.clientMac = clientMac;
        }

        public String getDeviceNo() {
            return deviceNo == null ? "" : deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getBranch() {
            return branch == null ? "" : branch;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getBrand() {
            return brand == null ? "" : brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getDeviceName() {
            return deviceName == null ? "" : deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getRatio() {
            return ratio == null ? "" : ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * Being an inner class, each Param also holds a hidden reference to its enclosing Body.
     */
    public class Param {
        private String password;
        private String loginName;
        private Device device;

        public String getPassword() {
            return password == null ? "" : password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getLoginName() {
            return loginName == null ? "" : loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        /**
         * Unlike the string getters, this one returns null when no device has been set.
         */
        public Device getDevice() {
            return device;
        }

        public void setDevice(Device device) {
            this.device = device;
        }
    }
}
