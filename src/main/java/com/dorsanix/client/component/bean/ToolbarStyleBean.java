/*
 * Holds the style settings for a toolbar: colours as strings plus an optional ColorStateList, an
 * alpha, a webview offset and a hidden flag. Value equality and hashing cover all twelve instance
 * fields, so two beans with the same settings compare equal. The beans can therefore be compared
 * or used as keys, as long as no field changes while a bean sits in a hashed collection. toString
 * prints the settings as JSON-like text.
 */
package com.dorsanix.client.component.bean;

import android.content.res.ColorStateList;

import java.util.Objects;

public class ToolbarStyleBean {

    /**
     * The only hidden value that isHidden treats as hidden.
     */
    private static final int HIDE_STATUS = 1;
    private String productId;
    private String color;
    private String manageProductId;
    /**
     * Compared in equals with Double.compare, so NaN equals NaN but 0.0 and -0.0 differ, which
     * matches the doubleToLongBits hash.
     */
    private double alpha;
    private String sid;
    private String timestamp;
    private String fontColor;
    private ColorStateList fontColorStateList;
    private String bgColor;
    private String inverseColor;    // 反色
    private int webviewY;
    /**
     * Stored as a raw int; setHidden accepts any value without checking it.
     */
    private int hidden;             // 0: 显示工具条，1: 隐藏工具条


    public int getWebviewY() {
        return webviewY;
    }

    public void setWebviewY(int webviewY) {
        this.webviewY = webviewY;
    }

    public String getInverseColor() {
        return inverseColor;
    }

    public void setInverseColor(String inverseColor) {
        this.inverseColor = inverseColor;
    }


    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public ColorStateList getFontColorStateList() {
        return fontColorStateList;
    }

    public void setFontColorStateList(ColorStateList fontColorStateList) {
        this.fontColorStateList = fontColorStateList;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getManageProductId() {
        return manageProductId;
    }

    public void setManageProductId(String manageProductId) {
        this.manageProductId = manageProductId;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    /**
     * True only for exactly 1. A value of 0, 2 or -1 all count as shown.
     */
    public boolean isHidden() {
        return hidden == HIDE_STATUS;
    }

    /**
     * Checks the exact runtime class, so a subclass instance never equals a ToolbarStyleBean. The
     * primitives are compared first, then each reference field through the null-tolerant
     * Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ToolbarStyleBean that = (ToolbarStyleBean) o;

        if (Double.compare(that.alpha, alpha) != 0) return false;
        if (webviewY != that.webviewY) return false;
        if (hidden != that.hidden) return false;
        if (!Objects.equals(productId, that.productId)) return false;
        if (!Objects.equals(color, that.color)) return false;
        if (!Objects.equals(manageProductId, that.manageProductId))
            return false;
        if (!Objects.equals(sid, that.sid)) return false;
        if (!Objects.equals(timestamp, that.timestamp)) return false;
        if (!Objects.equals(fontColor, that.fontColor)) return false;
        if (!Objects.equals(fontColorStateList, that.fontColorStateList))
            return false;
        if (!Objects.equals(bgColor, that.bgColor)) return false;
        return Objects.equals(inverseColor, that.inverseColor);
    }

    /**
     * Folds the same twelve fields as equals, each step computing 31 times the running value plus
     * the field's hash, with null counting as 0. The double is hashed from its bits: alpha 1.0 has
     * bits 0x3FF0000000000000, and temp ^ (temp >>> 32) cast to int gives 0x3FF00000, which is
     * 1072693248.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = productId != null ? productId.hashCode() : 0;
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + (manageProductId != null ? manageProductId.hashCode() : 0);
        temp = Double.doubleToLongBits(alpha);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (sid != null ? sid.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (fontColor != null ? fontColor.hashCode() : 0);
        result = 31 * result + (fontColorStateList != null ? fontColorStateList.hashCode() : 0);
        result = 31 * result + (bgColor != null ? bgColor.hashCode() : 0);
        result = 31 * result + (inverseColor != null ? inverseColor.hashCode() : 0);
        result = 31 * result + webviewY;
        result = 31 * result + hidden;
        return result;
    }

    /**
     * String fields are quoted and not escaped. Alpha, webviewY, hidden and fontColorStateList are
     * printed unquoted, the last through its own toString.
     */
    @Override
    public String toString() {
        return "{" +
                "\"productId\":\"" + productId + '\"' +
                ",\"color\":\"" + color + '\"' +
                ",\"manageProductId\":\"" + manageProductId + '\"' +
                ",\"alpha\":" + alpha +
                ",\"sid\":\"" + sid + '\"' +
                ",\"timestamp\":\"" + timestamp + '\"' +
                ",\"fontColor\":\"" + fontColor + '\"' +
                ",\"fontColorStateList\":" + fontColorStateList +
                ",\"bgColor\":\"" + bgColor + '\"' +
                ",\"inverseColor\":\"" + inverseColor + '\"' +
                ",\"webviewY\":" + webviewY +
                ",\"hidden\":" + hidden +
                "}";
    }
}
