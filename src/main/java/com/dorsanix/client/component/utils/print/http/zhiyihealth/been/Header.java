/*
 * Header part of a request message, carrying interface version, request type, device id, doctor
 * main account id, clinic id and request time. Values can only be set; the class exposes no
 * getters.
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth.been;

public class Header {
    // 接口版本
    private String v;
    // 请求类型
    private String type;
    // 设备标识
    private String imei;
    // 医生主账号id
    private String doctorMainId;
    // 诊所id
    private String clinicId;
    // 请求时间
    private long currentTime;

    public void setV(String v) {
        this.v = v;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDoctorMainId(String doctorMainId) {
        this.doctorMainId = doctorMainId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
