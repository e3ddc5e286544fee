/*
 * Serializable response holder whose only data, serviceResult, is kept as a raw Gson JsonObject
 * and read through its getter.
 */
package com.dorsanix.cloudbutler.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 平台令牌校验用户合法性接口的返回
 */
public class QueryCurrentLoginHumanInfoByToken implements Serializable {
    /** 当前登录人信息, 原样交给H5(getCurrentLoginHuman) */
    private JsonObject serviceResult;

    public JsonObject getServiceResult() {
        return serviceResult;
    }
}
