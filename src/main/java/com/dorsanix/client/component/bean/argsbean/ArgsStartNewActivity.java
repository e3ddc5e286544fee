/*
 * Read-only holder of six values exposed through getters, with no constructor or setters, so
 * values can only be filled by reflection such as JSON parsing; unset strings stay null and
 * backTitleBar stays false.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsStartNewActivity {
    private String web_app_id;
    private String url_path;
    private String query;
    private String type;
    private boolean backTitleBar;
    private String topTitle;

    public String getWeb_app_id() {
        return web_app_id;
    }

    public String getUrl_path() {
        return url_path;
    }

    public String getQuery() {
        return query;
    }

    public String getType() {
        return type;
    }

    public boolean isBackTitleBar() {
        return backTitleBar;
    }

    public String getTopTitle() {
        return topTitle;
    }
}
