/*
 * Mutable holder for data read from an ID card, filled field by field through setters; it declares
 * no getters.
 */
package com.dorsanix.zyhealth.readcardlibrary.bean;

import android.graphics.Bitmap;

/**
 * 二代身份证信息
 */
public class CardInfo {
    private String name;
    private String id;
    private String gender;
    private String folk;
    private String birthday;
    private String address;
    private String agency;
    /**
     * Kept apart from expireStart and expireEnd; no setter derives one from the others.
     */
    private String validitytime;
    private String expireStart;
    private String expireEnd;
    /**
     * An int, not a boolean; the setter stores whatever value it is given.
     */
    private int fingerPrint;
    /**
     * The setter stores the given bitmap reference.
     */
    private Bitmap photo;
    // 1: KZT reader, 2: JL reader
    private int readDevice;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setValiditytime(String validitytime) {
        this.validitytime = validitytime;
    }

    public void setExpireStart(String expireStart) {
        this.expireStart = expireStart;
    }

    public void setExpireEnd(String expireEnd) {
        this.expireEnd = expireEnd;
    }

    public void setFingerPrint(int fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setReadDevice(int readDevice) {
        this.readDevice = readDevice;
    }
}
