/*
 * Holds one refreshToken request sent by the web page. The fields have no setters, so they are
 * filled reflectively. args stays a raw JsonObject for the handler to read.
 */
package com.dorsanix.client.component.bean;

import com.google.gson.JsonObject;

/**
 * H5 "refreshToken": {command, sn, args: {manageProductId, dataOwnerOrgId}}.
 */
public class FromJsBeanRefreshToken {
    private String command;
    private String sn;
    private JsonObject args;

    public String getCommand() {
        return command;
    }

    public String getSn() {
        return sn;
    }

    public JsonObject getArgs() {
        return args;
    }
}
