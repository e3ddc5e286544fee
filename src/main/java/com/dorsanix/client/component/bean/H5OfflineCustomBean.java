/*
 * Collects the strings for a Serializable message record: title and description text, a sender id,
 * an H5 product and page path, a chat type, and four vendor-keyed android channel or category
 * values. Every field is an independent String behind a getter and setter, with no validation,
 * defaults or links between them, and toString prints all ten for logging.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class H5OfflineCustomBean implements Serializable {

    private String title;
    private String description;
    private String sendUserId;
    private String h5PagePath;


    private String h5Product;
    /**
     * chatType is a String, not an enum or int, so any value is accepted and callers must compare
     * it with equals.
     */
    private String chatType;
    /**
     * Four android-prefixed fields, one per vendor name, each held separately; a record may carry
     * any subset and the rest stay null.
     */
    private String androidOPPOChannelId;
    private String androidXIAOMIChannelId;
    private String androidVIVOCategory;
    private String androidHuaWeiCategory;




    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getH5PagePath() {
        return h5PagePath;
    }

    public void setH5PagePath(String h5PagePath) {
        this.h5PagePath = h5PagePath;
    }

    public String getH5Product() {
        return h5Product;
    }

    public void setH5Product(String h5Product) {
        this.h5Product = h5Product;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getAndroidOPPOChannelId() {
        return androidOPPOChannelId;
    }

    public void setAndroidOPPOChannelId(String androidOPPOChannelId) {
        this.androidOPPOChannelId = androidOPPOChannelId;
    }

    public String getAndroidXIAOMIChannelId() {
        return androidXIAOMIChannelId;
    }

    public void setAndroidXIAOMIChannelId(String androidXIAOMIChannelId) {
        this.androidXIAOMIChannelId = androidXIAOMIChannelId;
    }

    public String getAndroidVIVOCategory() {
        return androidVIVOCategory;
    }

    public void setAndroidVIVOCategory(String androidVIVOCategory) {
        this.androidVIVOCategory = androidVIVOCategory;
    }

    public String getAndroidHuaWeiCategory() {
        return androidHuaWeiCategory;
    }

    public void setAndroidHuaWeiCategory(String androidHuaWeiCategory) {
        this.androidHuaWeiCategory = androidHuaWeiCategory;
    }

    /**
     * Lists all ten fields in declaration order inside single quotes; a null field shows as
     * 'null', which in the log looks the same as the text null.
     */
    @Override
    public String toString() {
        return "H5OfflineCustomBean{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", h5PagePath='" + h5PagePath + '\'' +
                ", h5Product='" + h5Product + '\'' +
                ", chatType='" + chatType + '\'' +
                ", androidOPPOChannelId='" + androidOPPOChannelId + '\'' +
                ", androidXIAOMIChannelId='" + androidXIAOMIChannelId + '\'' +
                ", androidVIVOCategory='" + androidVIVOCategory + '\'' +
                ", androidHuaWeiCategory='" + androidHuaWeiCategory + '\'' +
                '}';
    }
}
