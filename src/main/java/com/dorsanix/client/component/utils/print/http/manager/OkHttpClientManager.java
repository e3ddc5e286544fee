/*
 * Sends requests through one configured OkHttpClient and routes results to IIDCallback instances.
 * String-based overloads resolve the URI against domain, build a Request with the request factory,
 * then fall into the Request overload, which enqueues the call. When an id is given, the call is
 * registered with the ICallManager first so cancelCall can find and cancel it. Builder fills and
 * checks all four collaborators.
 */
package com.dorsanix.client.component.utils.print.http.manager;

import com.dorsanix.client.component.utils.print.http.callback.IIDCallback;
import com.dorsanix.client.component.utils.print.http.error.HttpException;
import com.dorsanix.client.component.utils.print.http.request.IRequestFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientManager {
    private OkHttpClient okHttpClient;
    private IRequestFactory requestFactory;
    private String domain;
    private ICallManager callManager;

    public void callRequest(int id, Request request, IIDCallback callback) {
        Call call = okHttpClient.newCall(request);
        try {
            // Registering before enqueue means the entry exists even if the response comes back at
            // once, so the callback's removal cannot run before the add.
            if (id != ICallManager.NO_ID) {
                callManager.addCall(id, call);
                call.enqueue(callManager.generateCallback(id, call, callback));
            } else {
                call.enqueue(callManager.generateCallback(callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callRequest(Request request, IIDCallback callback) {
        callRequest(ICallManager.NO_ID, request, callback);
    }

    public void callRequest(String uri, Object params, IIDCallback callback) {
        callRequest(ICallManager.NO_ID, uri, params, callback);
    }

    /**
     * Overloads without params pass a new Object() to the factory.
     */
    public void callRequest(String uri, IIDCallback callback) {
        callRequest(ICallManager.NO_ID, uri, new Object(), callback);
    }

    public void callRequest(int id, String uri, IIDCallback callback) {
        callRequest(id, uri, new Object(), callback);
    }

    public void callRequest(int id, String uri, Object params, IIDCallback callback) {
        Request request = null;
        try {
            // Any URI beginning with "http" (including "https") is used as given; others are
            // appended to domain, e.g. "/list" becomes domain + "/list".
            if (uri.startsWith("http")) {
                request = requestFactory.create(uri, params);
            } else {
                request = requestFactory.create(domain + uri, params);
            }
        } catch (Exception e) {
            // Factory failures reach onFailed directly on the caller's thread, bypassing the
            // manager, and nothing is enqueued.
            callback.onFailed(id, "create custom request failed");
            return;
        }
        callRequest(id, request, callback);
    }

    public void cancelCall(int id) {
        Call[] calls = callManager.getCall(id);
        if (calls == null) {
            return;
        }
        for (int i = 0; i < calls.length; i++) {
            Call call = calls[i];
            // isExecuted is true once enqueued, so only started, not-yet-cancelled calls are
            // cancelled; the id entry is removed afterwards either way.
            if (call != null && call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }

        callManager.removeCalls(id);
    }

    /**
     * Holds builder values until build copies them into a new manager.
     */
    public static class Param {
        private OkHttpClient okHttpClient;
        private IRequestFactory requestFactory;
        private String domain;
        private ICallManager callManager;
    }

    public static class Builder {
        Param params = new Param();

        public Builder() {

        }

        public Builder setOkHttpClient(OkHttpClient client) {
            params.okHttpClient = client;
            return this;
        }

        public Builder setDomain(String domain) {
            params.domain = domain;
            return this;
        }

        public Builder setRequestFactory(IRequestFactory requestFactory) {
            params.requestFactory = requestFactory;
            return this;
        }

        public Builder setCallManager(ICallManager callManager) {
            params.callManager = callManager;
            return this;
        }

        public OkHttpClientManager build() {
            OkHttpClientManager manager = new OkHttpClientManager();
            apply(manager);
            return manager;
        }

        private void apply(OkHttpClientManager manager) {
            // Checks run in this order, so the first missing value names the HttpException.
            if (params.okHttpClient == null) {
                throw new HttpException("OkHttpClient cannot be null in the Builder");
            }
            if (params.requestFactory == null) {
                throw new HttpException("RequestFactoryImpl cannot be null in the Builder");
            }
            if (params.domain == null) {
                throw new HttpException("Domain cannot be null in the Builder");
            }
            if (params.callManager == null) {
                throw new HttpException("callManager cannot be null in the builder");
            }
            manager.okHttpClient = params.okHttpClient;
            manager.requestFactory = params.requestFactory;
            manager.callManager = params.callManager;
            manager.domain = params.domain;
        }
    }

    /**
     * Seeds a Builder with this manager's settings, so one value, such as the domain, can be
     * changed for a second manager sharing the client and call manager.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setOkHttpClient(okHttpClient);
        builder.setRequestFactory(requestFactory);
        builder.setDomain(domain);
        builder.setCallManager(callManager);
        return builder;
    }
}
