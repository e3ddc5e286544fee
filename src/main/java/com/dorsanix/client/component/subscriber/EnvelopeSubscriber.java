/*
 * Turns a raw response body into either onSuccess, with the whole JSON parsed by Gson into type,
 * or onFailure with a message. A body read or JSON error, an opFlag that is false or missing, and
 * a request error all end in onFailure; a request error is first logged by the parent.
 */
package com.dorsanix.client.component.subscriber;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.utils.GsonUtils;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * 网关应答 {opFlag, error|errorMsg, serviceResult}：opFlag 为真时解析成 type 交给 onSuccess，
 * 否则（含网络错误）onFailure(提示)
 */
public abstract class EnvelopeSubscriber<T> extends CommonSubscriber<ResponseBody> {
    private final Class<T> type;

    public EnvelopeSubscriber(Class<T> type) {
        super(DorsanixCloudApplication.getApplicationsContext());
        this.type = type;
    }

    @Override
    public void onNext(ResponseBody body) {
        String json;
        JSONObject result;
        try {
            // string() consumes the body, so the text is kept in json for the Gson pass below.
            json = body.string();
            result = new JSONObject(json);
        } catch (Exception e) {
            onFailure("数据解析错误:" + e.getMessage());
            return;
        }
        if (result.optBoolean("opFlag")) {
            onSuccess(GsonUtils.getInstance().fromJson(json, type));
        } else {
            // error is used when present; when it is absent or JSON null, errorMsg is used, which
            // gives an empty string if that is missing too.
            onFailure(result.isNull("error") ? result.optString("errorMsg") : result.optString("error"));
        }
    }

    @Override
    protected void onError(ApiException e) {
        super.onError(e);
        onFailure(e.getMessage());
    }

    protected abstract void onSuccess(T bean);

    protected abstract void onFailure(String error);
}
