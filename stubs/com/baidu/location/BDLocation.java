// Stand-in for the Baidu location SDK: one location result, with the SDK's result type codes.
package com.baidu.location;

import android.os.Bundle;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private String locTypeDescription;
    private double latitude;
    private double longitude;
    private float radius;
    private String time;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private int satelliteNumber;
    private Bundle extraInfo;
    private final long timeStamp = System.currentTimeMillis();

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public void setLocTypeDescription(String locTypeDescription) {
        this.locTypeDescription = locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Same as the radius: the accuracy in metres. */
    public float getAcc() {
        return radius;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** When this result was made, in milliseconds. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /**
     * Country, province, city, district, street, satellite count and extra info have no setter in
     * this stub, so they stay null or zero, whereas the Baidu SDK fills in the address parts when
     * an address was asked for.
     */
    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
