/*
 * Applied with compose to an Observable: work subscribes and unsubscribes on the io scheduler,
 * results arrive on the Android main thread, and any error is first mapped to an ApiException.
 */
package com.dorsanix.client.component.transformer;

import com.dorsanix.client.component.exception.ApiException;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程；错误统一转换为 ApiException
 */
public class CommonTransformerT<T> implements Observable.Transformer<T, T> {

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_PARSE = 1001;
    public static final int ERROR_NETWORK = 1002;

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> Observable.error(toApiException(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks run in order: an ApiException passes unchanged, and an HTTP error uses its status as
     * the code (404 gives 网络错误(404)). Gson parse errors get 1001, other IOExceptions 1002, and
     * anything else 1000 with its message, or "null" if it has none.
     */
    private static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ApiException(e, code, "网络错误(" + code + ")");
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e, ERROR_PARSE, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new ApiException(e, ERROR_NETWORK, "网络连接失败,请检查网络");
        }
        return new ApiException(e, ERROR_UNKNOWN, String.valueOf(e.getMessage()));
    }
}
