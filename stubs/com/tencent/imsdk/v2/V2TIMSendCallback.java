// Stand-in for the Tencent IM SDK (V2TIM) send callback; answered by the in-memory V2TIMLocalService.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
