package com.dorsanix.client.component.bean;

/**
 * Payload segment of the token JWT.
 */
public class BaseSixFourBean {
    private String dataOwnerOrgId;

    public String getDataOwnerOrgId() {
        return dataOwnerOrgId;
    }
}
