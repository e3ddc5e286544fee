/*
 * Holds one main-screen tab: the ten string fields of a bottombar entry plus the Fragment that
 * displays it. The strings travel through a Parcel in declaration order, so the parcel constructor
 * and writeToParcel must stay in step. The fragment is never written to the Parcel, and being
 * transient it is also skipped by field-based serializers. A copy rebuilt from a Parcel therefore
 * has a null fragment until setFragment is called again.
 */
package com.dorsanix.client.component.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;

/**
 * A tab of the main screen (from a toolbar bottombar entry) and the fragment that shows it.
 */
public class ToolBarBeanMy implements Parcelable {
    private String id;
    private String form_id;
    private String name;
    private String type;
    private String web_app_id;
    private String url_path;
    private String icon;
    private String icon_hover;
    private String align;
    private String toolbar_type;
    /**
     * Runtime-only link to the tab's UI; callers attach it after creating the tab.
     */
    private transient Fragment fragment;

    public ToolBarBeanMy(String id, String form_id, String name, String type, String web_app_id, String url_path, String icon, String icon_hover, String align, String toolbar_type) {
        this.id = id;
        this.form_id = form_id;
        this.name = name;
        this.type = type;
        this.web_app_id = web_app_id;
        this.url_path = url_path;
        this.icon = icon;
        this.icon_hover = icon_hover;
        this.align = align;
        this.toolbar_type = toolbar_type;
    }

    /**
     * Reads the ten strings in the order writeToParcel writes them. The fragment is left null
     * here.
     */
    protected ToolBarBeanMy(Parcel in) {
        id = in.readString();
        form_id = in.readString();
        name = in.readString();
        type = in.readString();
        web_app_id = in.readString();
        url_path = in.readString();
        icon = in.readString();
        icon_hover = in.readString();
        align = in.readString();
        toolbar_type = in.readString();
    }

    /**
     * Android finds this public static field by name to recreate tabs from a Parcel, for example
     * from a saved Bundle.
     */
    public static final Creator<ToolBarBeanMy> CREATOR = new Creator<ToolBarBeanMy>() {
        @Override
        public ToolBarBeanMy createFromParcel(Parcel in) {
            return new ToolBarBeanMy(in);
        }

        @Override
        public ToolBarBeanMy[] newArray(int size) {
            return new ToolBarBeanMy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same field order as the Parcel constructor; the fragment is deliberately
        // not written.
        dest.writeString(id);
        dest.writeString(form_id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(web_app_id);
        dest.writeString(url_path);
        dest.writeString(icon);
        dest.writeString(icon_hover);
        dest.writeString(align);
        dest.writeString(toolbar_type);
    }

    public String getId() {
        return id;
    }

    public String getForm_id() {
        return form_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getWeb_app_id() {
        return web_app_id;
    }

    public String getUrl_path() {
        return url_path;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_hover() {
        return icon_hover;
    }

    public String getAlign() {
        return align;
    }

    public String getToolbar_type() {
        return toolbar_type;
    }

    /**
     * Null for a copy rebuilt from a Parcel until setFragment runs again.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
