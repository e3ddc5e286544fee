/*
 * Mutable record of a software version entry: a boxed Long id, software_id, json, version and a
 * boolean is_downloaded. The full constructor sets the fields in declaration order. The empty one
 * leaves id and the strings null and the flag false. The flag has two getters that return the same
 * field.
 */
package com.dorsanix.client.component.databases.bean;

public class WebVersionEntity {

    private Long id;
    private String software_id;
    private String json;
    private String version;
    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean is_downloaded;

    public WebVersionEntity(Long id, String software_id, String json, String version, boolean is_downloaded) {
        this.id = id;
        this.software_id = software_id;
        this.json = json;
        this.version = version;
        this.is_downloaded = is_downloaded;
    }

    public WebVersionEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSoftware_id() {
        return software_id;
    }

    public void setSoftware_id(String software_id) {
        this.software_id = software_id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Same value as isIs_downloaded below; both read is_downloaded.
     */
    public boolean getIs_downloaded() {
        return is_downloaded;
    }

    public void setIs_downloaded(boolean is_downloaded) {
        this.is_downloaded = is_downloaded;
    }

    public boolean isIs_downloaded() {
        return is_downloaded;
    }
}
