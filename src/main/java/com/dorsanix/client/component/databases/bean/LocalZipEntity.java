/*
 * Mutable record of a downloaded resource package: boxed Long id, file path, software_id, version
 * and a json string. LocalZipUtils looks rows up by software_id and keeps at most one per value.
 * Either constructor may be used; the empty one leaves every field null.
 */
package com.dorsanix.client.component.databases.bean;

public class LocalZipEntity {

    private Long id;
    private String path;
    /**
     * LocalZipUtils.insert uses this as the lookup key for replacing an existing row.
     */
    private String software_id;
    private String version;
    private String json;

    public LocalZipEntity(Long id, String path, String software_id, String version, String json) {
        this.id = id;
        this.path = path;
        this.software_id = software_id;
        this.version = version;
        this.json = json;
    }

    public LocalZipEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSoftware_id() {
        return software_id;
    }

    public void setSoftware_id(String software_id) {
        this.software_id = software_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
