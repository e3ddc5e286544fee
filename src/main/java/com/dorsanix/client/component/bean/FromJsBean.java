/*
 * Read-only command envelope with a command name, an sn and args. The args hold a url string and a
 * data payload kept as a raw Gson JsonElement, so any JSON shape can pass through without a fixed
 * type.
 */
package com.dorsanix.client.component.bean;

import com.google.gson.JsonElement;

/**
 * H5 "getAppProxyData" (V1): {command, sn, args: {url, data}}.
 */
public class FromJsBean {
    private String command;
    private String sn;
    private ArgsBean args;

    public String getCommand() {
        return command;
    }

    public String getSn() {
        return sn;
    }

    public ArgsBean getArgs() {
        return args;
    }

    public static class ArgsBean {
        private String url;
        private JsonElement data;

        public String getUrl() {
            return url;
        }

        public JsonElement getData() {
            return data;
        }
    }
}
