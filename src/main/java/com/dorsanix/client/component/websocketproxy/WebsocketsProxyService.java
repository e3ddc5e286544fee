/*
 * Android service that sends gateway requests over one websocket and matches replies by serial
 * number. Requests come from native code through request() or from EventBus WebSocketProxyEvent
 * posts; each is sent as JSON with a fresh random sn while its callback waits in pending under
 * that sn. onProxyMessage completes the matching callback, a 15 second main-thread timeout fails
 * it otherwise, and onDestroy fails whatever is left. The static running field lets static callers
 * reach the live instance, and webSocket is non-null only between an open event and the next
 * reconnect or error. When nothing can be sent, callers are told to use http instead.
 */
package com.dorsanix.client.component.websocketproxy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.event.WebSocketProxyEvent;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.websocket.HttpCallBackForWebSocket;
import com.dorsanix.client.component.websocket.RxWebSocket;
import com.dorsanix.client.component.websocket.WebSocketSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;

/**
 * 网关请求的 websocket 通道（isOpenWebsocketProxy 打开时由主界面启动）。
 * 发送 {sn, url, data, token}，服务端回 {sn, response}；通道不可用时请求改走 http
 */
public class WebsocketsProxyService extends Service {
    private static final String TAG = "WebsocketsProxyService";
    public static final String PROXY_PATH = "/ws/proxy/";
    private static final long REQUEST_TIMEOUT_MILLIS = 15_000;

    /**
     * Set in onCreate and cleared in onDestroy; static callers copy it into a local before use.
     */
    private static volatile WebsocketsProxyService running;

    /**
     * Concurrent because sends, socket replies and timeouts run on different threads; each outcome
     * removes the callback before calling it, so a request's callback runs at most once.
     */
    private final Map<String, HttpCallBackForWebSocket> pending = new ConcurrentHashMap<>();
    /**
     * Tied to the main looper, so timeout failures are delivered on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written from Rx io callbacks and read by callers on other threads.
     */
    private volatile WebSocket webSocket;
    private WebSocketSubscriber subscriber;

    public interface RequestApiCallBack {
        /** 通道不可用，由调用方改走 http */
        void switchHttpRequest();

        void onResponse(String json);

        void onRequestFailure(String errorMessage);
    }

    public static void startWebsocketProxyService(Context context) {
        // Does nothing when the proxy flag in the app config is off.
        if (DorsanixCloudApplication.getAppConfigDataBean().isOpenWebsocketProxy) {
            context.startService(new Intent(context, WebsocketsProxyService.class));
        }
    }

    public static boolean isConnected() {
        WebsocketsProxyService service = running;
        // Connected means the proxy flag is on, the service is running and it holds an open
        // socket.
        return DorsanixCloudApplication.getAppConfigDataBean().isOpenWebsocketProxy && service != null && service.webSocket != null;
    }

    /**
     * 原生网关请求：isNativeRequestUseWebSocket 且通道已连上时经 websocket 发送，否则 switchHttpRequest()
     */
    public static void request(String json, String url, RequestApiCallBack callBack) {
        // Adapts the caller's three-way callback to the two-way callback stored in pending.
        HttpCallBackForWebSocket result = new HttpCallBackForWebSocket() {
            @Override
            public void onSuccess(String response) {
                callBack.onResponse(response);
            }

            @Override
            public void onFailure(String errorMessage) {
                callBack.onRequestFailure(errorMessage);
            }
        };
        WebsocketsProxyService service = running;
        // A false result at any step, the native flag off, no connection or a refused send, sends
        // the caller to http; a random UUID becomes the sn matched in the reply.
        boolean sent = DorsanixCloudApplication.getAppConfigDataBean().isNativeRequestUseWebSocket && isConnected()
                && service.send(url, json, UUID.randomUUID().toString(), result);
        if (!sent) {
            callBack.switchHttpRequest();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the socket opens; isConnected still reports false until onOpen stores a
        // socket.
        running = this;
        // Registration makes onProxyEvent receive WebSocketProxyEvent posts.
        EventBus.getDefault().register(this);
        String serviceUrl = DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL;
        // Replacing only the leading http gives ws, or wss for an https base, then the proxy path
        // and the app id are appended.
        String url = serviceUrl.replaceFirst("^http", "ws") + PROXY_PATH + AppIdManager.getInstance().getAppId();
        subscriber = new WebSocketSubscriber() {
            @Override
            public void onOpen(WebSocket socket) {
                webSocket = socket;
            }

            @Override
            public void onMessage(String text) {
                onProxyMessage(text);
            }

            @Override
            protected void onReconnect() {
                // Cleared while reconnecting so new requests fall back to http; requests already
                // in pending wait for their timeout.
                webSocket = null;
            }

            @Override
            public void onError(Throwable throwable) {
                // Cleared so later requests fall back to http instead of writing to a dead socket.
                webSocket = null;
                Log.e(TAG, "websocket error:" + throwable.getMessage());
            }
        };
        // Pings every 30 seconds; the subscription is held through subscriber and cancelled in
        // onDestroy.
        RxWebSocket.get(url, 30, TimeUnit.SECONDS).subscribe(subscriber);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cleared first so static callers stop routing requests here while shutting down.
        running = null;
        EventBus.getDefault().unregister(this);
        // Disposing closes the socket with code 1000 and stops any reconnect loop.
        subscriber.dispose();
        webSocket = null;
        // Fails every request still waiting; iterating a ConcurrentHashMap key set while fail
        // removes entries is allowed, and timeouts posted earlier later find nothing to fail.
        for (String sn : pending.keySet()) {
            fail(sn, "websocket proxy stopped");
        }
        super.onDestroy();
    }

    /**
     * H5 的 getAppProxyData（V2）：结果或失败（由宿主改走 http 重试）以 WebSocketProxyResultEvent 发回
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onProxyEvent(WebSocketProxyEvent event) {
        // Runs on an EventBus background thread.
        BaseArgsV2 argsV2 = event.argsV2;
        // Missing args or data drop the event without posting any result.
        BaseArgsV2.Data data = argsV2 == null || argsV2.getArgs() == null ? null : argsV2.getArgs().getData();
        if (data == null) {
            return;
        }
        Object payload = data.get("data");
        String proxySn = UUID.randomUUID().toString();
        // The inner data object is serialized with Gson, or sent as {} when absent; the success
        // event carries both the new proxy sn and the caller's own sn.
        boolean sent = send(data.getString("url"), payload == null ? "{}" : GsonUtils.getInstance().toJson(payload), proxySn, new HttpCallBackForWebSocket() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post(new WebSocketProxyResultEvent(event.from, response, proxySn, argsV2.getSn(), null));
            }

            @Override
            public void onFailure(String errorMessage) {
                // Failure returns the original args so the receiver can retry them over http.
                EventBus.getDefault().post(new WebSocketProxyResultEvent(event.from, argsV2));
            }
        });
        // A request that was never sent, e.g. no socket or an empty url, is reported the same way
        // as a failed one.
        if (!sent) {
            EventBus.getDefault().post(new WebSocketProxyResultEvent(event.from, argsV2));
        }
    }

    /**
     * Returns false without registering anything when no socket is open or the url is empty.
     * Otherwise the callback is registered before sending so an early reply finds it, and removed
     * again if the socket refuses the message or building it throws.
     */
    private boolean send(String url, String json, String sn, HttpCallBackForWebSocket callBack) {
        // A local copy, so a reconnect clearing the field cannot change the socket in the middle
        // of this send.
        WebSocket socket = webSocket;
        if (socket == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("sn", sn);
            message.put("url", url);
            message.put("data", json);
            // Token from shared preferences, or an empty string when none is stored.
            message.put("token", SpUtils.get("token", ""));
            pending.put(sn, callBack);
            // OkHttp returns false when the socket is closing or its outgoing buffer is full.
            if (!socket.send(message.toString())) {
                pending.remove(sn);
                return false;
            }
        } catch (Exception e) {
            pending.remove(sn);
            return false;
        }
        // Every accepted send gets a 15 second timeout; if a reply has already removed the
        // callback, fail finds nothing to do.
        handler.postDelayed(() -> fail(sn, "websocket proxy timeout"), REQUEST_TIMEOUT_MILLIS);
        return true;
    }

    private void onProxyMessage(String text) {
        try {
            JSONObject message = new JSONObject(text);
            // A reply whose sn is unknown or already finished finds no callback and is ignored, so
            // late or duplicate replies do no harm.
            HttpCallBackForWebSocket callBack = pending.remove(message.optString("sn"));
            if (callBack != null) {
                // A missing response field is passed on as an empty string.
                callBack.onSuccess(message.optString("response"));
            }
        } catch (Exception e) {
            // Text that is not JSON is only logged.
            Log.e(TAG, "unknown message:" + text);
        }
    }

    /**
     * Removing before invoking keeps timeout, shutdown and reply from firing the same callback
     * twice.
     */
    private void fail(String sn, String error) {
        HttpCallBackForWebSocket callBack = pending.remove(sn);
        if (callBack != null) {
            callBack.onFailure(error);
        }
    }
}
