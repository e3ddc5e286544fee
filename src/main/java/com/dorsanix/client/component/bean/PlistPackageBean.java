/*
 * Describes one web-app package: its identity, version, download and local paths, hash and update
 * flags. It is Parcelable so it can travel in Android Intents and Bundles. The parcel constructor
 * and writeToParcel must read and write all thirteen fields in exactly the same order and with the
 * same types, and CREATOR is the hook Android uses to rebuild an instance. Apart from those, the
 * class only stores values through plain getters and setters.
 */
package com.dorsanix.client.component.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An H5 package (web app zip) of the app, as listed by the server and kept on disk.
 */
public class PlistPackageBean implements Parcelable {
    private String software_id;
    private String software_name;
    private String software_type;
    private String app_package_name;
    private String version;
    private String version_id;
    private String zip_path;
    private String webapp_url;
    private String local_path;
    private String file_hash_code;
    private int index_flag;
    private boolean force_update;
    private boolean using_online_url;

    /**
     * The no-argument constructor lets callers build an instance field by field through the
     * setters. It also lets reflective JSON mappers create it.
     */
    public PlistPackageBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: ten strings, one int, then two bytes for the
     * booleans. Reordering, adding or removing a field in only one of the two methods shifts every
     * later value into the wrong field.
     */
    protected PlistPackageBean(Parcel in) {
        software_id = in.readString();
        software_name = in.readString();
        software_type = in.readString();
        app_package_name = in.readString();
        version = in.readString();
        version_id = in.readString();
        zip_path = in.readString();
        webapp_url = in.readString();
        local_path = in.readString();
        file_hash_code = in.readString();
        index_flag = in.readInt();
        // A boolean is read back as a byte, and any nonzero value counts as true. This mirrors the
        // 1 or 0 byte written in writeToParcel.
        force_update = in.readByte() != 0;
        using_online_url = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     * newArray supplies typed arrays for parcelable array extras.
     */
    public static final Creator<PlistPackageBean> CREATOR = new Creator<PlistPackageBean>() {
        @Override
        public PlistPackageBean createFromParcel(Parcel in) {
            return new PlistPackageBean(in);
        }

        @Override
        public PlistPackageBean[] newArray(int size) {
            return new PlistPackageBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor.
        dest.writeString(software_id);
        dest.writeString(software_name);
        dest.writeString(software_type);
        dest.writeString(app_package_name);
        dest.writeString(version);
        dest.writeString(version_id);
        dest.writeString(zip_path);
        dest.writeString(webapp_url);
        dest.writeString(local_path);
        dest.writeString(file_hash_code);
        dest.writeInt(index_flag);
        // Booleans go out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (force_update ? 1 : 0));
        dest.writeByte((byte) (using_online_url ? 1 : 0));
    }

    public String getSoftware_id() {
        return software_id;
    }

    public void setSoftware_id(String software_id) {
        this.software_id = software_id;
    }

    public void setSoftware_name(String software_name) {
        this.software_name = software_name;
    }

    public String getSoftware_type() {
        return software_type;
    }

    public void setSoftware_type(String software_type) {
        this.software_type = software_type;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getZip_path() {
        return zip_path;
    }

    public void setZip_path(String zip_path) {
        this.zip_path = zip_path;
    }

    public String getWebapp_url() {
        return webapp_url;
    }

    public void setWebapp_url(String webapp_url) {
        this.webapp_url = webapp_url;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getFile_hash_code() {
        return file_hash_code;
    }

    public void setFile_hash_code(String file_hash_code) {
        this.file_hash_code = file_hash_code;
    }

    public int getIndex_flag() {
        return index_flag;
    }

    public void setIndex_flag(int index_flag) {
        this.index_flag = index_flag;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public boolean isUsing_online_url() {
        return using_online_url;
    }

    public void setUsing_online_url(boolean using_online_url) {
        this.using_online_url = using_online_url;
    }
}
