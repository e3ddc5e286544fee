// Stand-in for the Tencent IM SDK (V2TIM) value callback; answered by the in-memory V2TIMLocalService.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
