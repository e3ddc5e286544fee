/*
 * Turns each subscription into a live OkHttp socket: subscribing builds a Connection on the io
 * scheduler and connects, and each listener event becomes one WebSocketInfo. A close or failure
 * emits a reconnect event, then schedules another connect after the configured interval, reusing
 * the same listener. The static config is read at every reconnect and log call, so setConfig also
 * affects connections already running. Disposing closes the current socket with code 1000, and
 * every later step checks isDisposed, so the retry loop stops.
 */
package com.dorsanix.client.component.websocket;

import android.util.Log;

import com.dorsanix.client.component.http.utils.OkHttpUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * OkHttp WebSocket 的 Rx 封装：订阅即连接，断线（含超时未收到 pong）按配置的间隔自动重连，取消订阅即关闭
 */
public class RxWebSocket {
    private static final String TAG = "RxWebSocket";
    /**
     * Shared by all connections; setConfig replaces it as a whole rather than merging fields.
     */
    private static Config config = new Config.Builder().build();

    private RxWebSocket() {
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    /**
     * @param timeout 心跳（ping）间隔，超过它收不到应答即断线重连
     */
    public static Observable<WebSocketInfo> get(String url, long timeout, TimeUnit unit) {
        // A per-call client is derived from the shared one so the ping interval applies only to
        // this socket; when OkHttp gets no pong in time it fails the socket, which reaches
        // onFailure and triggers a reconnect.
        OkHttpClient client = OkHttpUtil.getInstance().getClient().newBuilder().pingInterval(timeout, unit).build();
        // Each subscriber gets its own Connection, so two subscriptions open two separate sockets.
        return Observable.<WebSocketInfo>create(emitter -> new Connection(client, url, emitter).connect())
                .subscribeOn(Schedulers.io());
    }

    /**
     * One listener serves every attempt of a subscription; webSocket is reassigned on each
     * connect, so the cancellable always closes the latest socket.
     */
    private static final class Connection extends WebSocketListener {
        private final OkHttpClient client;
        private final String url;
        private final ObservableEmitter<WebSocketInfo> emitter;
        private WebSocket webSocket;

        Connection(OkHttpClient client, String url, ObservableEmitter<WebSocketInfo> emitter) {
            this.client = client;
            this.url = url;
            this.emitter = emitter;
            // Registered before the first connect so a dispose at any moment closes whichever
            // socket is current; if no socket exists yet, nothing is closed.
            emitter.setCancellable(() -> {
                if (webSocket != null) {
                    webSocket.close(1000, "dispose");
                }
            });
        }

        void connect() {
            // Checked again because a delayed reconnect can fire after the subscriber has
            // disposed.
            if (!emitter.isDisposed()) {
                webSocket = client.newWebSocket(new Request.Builder().url(url).build(), this);
            }
        }

        private void emit(WebSocketInfo info) {
            if (!emitter.isDisposed()) {
                emitter.onNext(info);
            }
        }

        private void reconnect(String reason) {
            if (emitter.isDisposed()) {
                return;
            }
            log("reconnect " + url + " after " + reason);
            // The reconnect event carries no socket, so subscribers can drop the one they were
            // holding.
            emit(new WebSocketInfo(null, null, null, false, true));
            // The interval is read from config at this moment, e.g. 1000 ms with the default
            // settings.
            Schedulers.io().scheduleDirect(this::connect, config.reconnectIntervalMillis, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            log("open " + url);
            emit(new WebSocketInfo(webSocket, null, null, true, false));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            emit(new WebSocketInfo(webSocket, text, null, false, false));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            emit(new WebSocketInfo(webSocket, null, bytes, false, false));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the server's close completes the close handshake so onClosed follows and
            // starts the reconnect.
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Every close ends here, including the one caused by dispose; reconnect returns early
            // once the emitter is disposed.
            reconnect("closed " + code);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // String.valueOf turns a throwable without a message into the text null for the log.
            reconnect(String.valueOf(t.getMessage()));
        }

        private static void log(String msg) {
            if (config.showLog) {
                Log.d(TAG, msg);
            }
        }
    }
}
