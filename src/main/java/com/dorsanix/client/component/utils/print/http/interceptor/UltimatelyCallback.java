/*
 * Bridges an OkHttp completion to an IIDCallback: every registered interceptor sees the raw result
 * first, then a status of 400 or more or a parse exception becomes onFailed, and a parsed object
 * becomes onSuccess. Delivery runs on the OkHttp thread when the callback reports isAsynCallback,
 * otherwise it is posted to the main looper. After each outcome the call is dropped from its
 * ICallManager so the id slot is freed.
 */
package com.dorsanix.client.component.utils.print.http.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorsanix.client.component.utils.print.http.callback.IIDCallback;
import com.dorsanix.client.component.utils.print.http.manager.ICallManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UltimatelyCallback implements Callback {
    private IIDCallback callback;
    private ICallManager callManager;
    private Call call;
    /**
     * Integer.MIN_VALUE marks an untracked request, matching ICallManager.NO_ID; the one-argument
     * constructor keeps it along with a null manager and interceptor list.
     */
    private int id = Integer.MIN_VALUE;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<ICallbackInterceptor> interceptors;

    public UltimatelyCallback(ICallManager callManager, IIDCallback callback, Call call, int id,
                              ArrayList<ICallbackInterceptor> interceptors) {
        this.callManager = callManager;
        this.callback = callback;
        this.call = call;
        this.id = id;
        this.interceptors = interceptors;
    }

    public UltimatelyCallback(IIDCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(UltimatelyCallback.class.getSimpleName(),"test :"+call.request().url());

        if (interceptors != null && !interceptors.isEmpty()) {
            for (ICallbackInterceptor callback : interceptors) {
                callback.onFailure(call, e);
            }
        }
        e.printStackTrace();
        failedCallback(e.getMessage());
        removeCall();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (interceptors != null && !interceptors.isEmpty()) {
            for (ICallbackInterceptor callback : interceptors) {
                callback.onResponse(call, response);
            }
        }

        if (response.code() >= 400) {
            // The status code alone becomes the message, e.g. a 404 reply gives "404".
            failedCallback(response.code() + "");
            response.close();
            removeCall();
            return;
        }

        Object object = null;
        try {
            // Parsing happens on the OkHttp thread before any posting, so a body is read off the
            // main thread even when results are posted there.
            object = callback.onParseResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            failedCallback("parse response body error : " + e.getMessage());
            removeCall();
            return;
        }
        successCallback(object);
        removeCall();
    }

    private void failedCallback(String message) {
        if (callback.isAsynCallback()) {
            callback.onFailed(id, message);
        } else {
            handler.post(() -> {
                callback.onFailed(id, message);
            });
        }
    }

    private void successCallback(Object object) {
        if (callback.isAsynCallback()) {
            callback.onSuccess(id, object);
        } else {
            handler.post(() -> {
                callback.onSuccess(id, object);
            });
        }
    }

    private void removeCall() {
        // Clearing callManager afterwards makes any repeat call a no-op; with no id nothing is
        // removed.
        if (callManager != null && (id != Integer.MIN_VALUE || call != null)) {
            if (id != Integer.MIN_VALUE) {
                callManager.removeCall(id, call);
            }
            callManager = null;
        }
    }
}
