/*
 * Holds a secret type and two client identifiers as plain mutable properties; nothing is
 * validated, and fields stay 0 or null until their setters run.
 */
package com.dorsanix.client.component.bean;

public class InterfaceToolBarBean {
    private int secretType;
    private String appClientId;
    private String clientId;

    public int getSecretType() {
        return secretType;
    }

    /**
     * Any int is stored as given, with no range check.
     */
    public void setSecretType(int secretType) {
        this.secretType = secretType;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
