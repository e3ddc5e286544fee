package com.dorsanix.client.component.bean.portal;

/**
 * A row of the local app resource version table.
 */
public class AppResourceNameBean {
    private int id;
    private String clientId;
    private String resourceId;
    private String versionId;

    public AppResourceNameBean(int id, String clientId, String resourceId, String versionId) {
        this.id = id;
        this.clientId = clientId;
        this.resourceId = resourceId;
        this.versionId = versionId;
    }
}
