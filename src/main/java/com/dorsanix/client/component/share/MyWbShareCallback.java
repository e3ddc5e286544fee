/*
 * Turns each Weibo share outcome (complete, error or cancel) into a toast; onError shows only a
 * fixed text and does not use the UiError it receives.
 */
package com.dorsanix.client.component.share;

import com.dorsanix.client.component.utils.ToastUtils;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class MyWbShareCallback implements WbShareCallback {
    @Override
    public void onComplete() {
        ToastUtils.showText("微博分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showText("微博分享失败");

    }

    @Override
    public void onCancel() {
        ToastUtils.showText("微博分享取消");
    }
}
