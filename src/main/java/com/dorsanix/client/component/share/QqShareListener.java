/*
 * Shows a toast for each QQ share outcome reported through the DefaultUiListener callbacks:
 * cancel, complete, or error with the SDK's error message appended.
 */
package com.dorsanix.client.component.share;

import com.dorsanix.client.component.utils.ToastUtils;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.UiError;

public class QqShareListener extends DefaultUiListener {
    @Override
    public void onCancel() {
        ToastUtils.showText("分享被取消");
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showText("分享成功");
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showText("分享失败" + e.errorMessage);
    }

    @Override
    public void onWarning(int i) {
        // Only warning code -19 produces a toast; every other warning code is dropped.
        if (i == -19) {
            ToastUtils.showText("请授权手Q访问分享的文件的读取权限!");
        }
    }
}
