/*
 * Rx subscriber base that routes every error to a typed onError(ApiException) hook. Errors that
 * are not an ApiException are wrapped with code 1114. A warn-level AppLog with device info is then
 * posted to the configured service log URL. Any failure while reporting is only logged.
 */
package com.dorsanix.client.component.base;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.utils.LogUtil;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        try {
            // A non-ApiException throws ClassCastException here and control goes to the fallback
            // below. An exception thrown by the subclass hook lands there too.
            onError((ApiException) e);
        } catch (Exception f) {
            try {
                onError(new ApiException(e, 1114, f.getMessage()));
                AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
                appLog.setErrMsg(e.getMessage());
                appLog.setErrLevel("warn");
                appLog.setErrCode("ANDyfc0002400001");
                appLog.setRemark("service");
                appLog.setEventName("此处上报是请求数据解析，处理异常");
                OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
            } catch (Throwable z) {
                LogUtil.log("PuppyAccount", "onError catch块内部异常:" + z.getMessage());
                Http.sendLog("BaseSubscriber.onError", "catch", "error:" + z.getMessage(), "warn");
            }
        }
    }

    protected abstract void onError(ApiException e);

}
