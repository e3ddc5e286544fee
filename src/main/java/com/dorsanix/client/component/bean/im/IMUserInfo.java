/*
 * Setter-only profile of one user: ID, nickname, face URL, signature and integer gender and
 * allow-type codes, read only through reflection.
 */
package com.dorsanix.client.component.bean.im;

public class IMUserInfo {
    private String userId;
    private String nickName;
    private String faceUrl;
    private String selfSignature;
    private int gender;
    private int allowType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The setter name differs from the field; field-based serialization keys on allowType.
     */
    public void setAllowTYpe(int allowType) {
        this.allowType = allowType;
    }
}
