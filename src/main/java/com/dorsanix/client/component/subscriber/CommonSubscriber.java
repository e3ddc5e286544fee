/*
 * Base subscriber that keeps a context for subclasses and does nothing on completion. It logs the
 * code and message of any ApiException, so subclasses that override onError call super to keep
 * that log.
 */
package com.dorsanix.client.component.subscriber;

import android.content.Context;
import android.util.Log;

import com.dorsanix.client.component.base.BaseSubscriber;
import com.dorsanix.client.component.exception.ApiException;

/**
 * 通用订阅者：子类处理 onNext，失败时调用 super.onError(ex) 记录后再通知界面
 */
public abstract class CommonSubscriber<T> extends BaseSubscriber<T> {
    private static final String TAG = "CommonSubscriber";
    protected final Context context;

    public CommonSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    protected void onError(ApiException e) {
        Log.e(TAG, "request error code:" + e.getCode() + " message:" + e.getMessage());
    }
}
