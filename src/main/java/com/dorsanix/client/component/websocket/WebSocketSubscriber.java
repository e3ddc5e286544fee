/*
 * Observer base that routes each WebSocketInfo to one overridable hook, testing open, then
 * reconnect, then text, then binary, so an event matching none is dropped. It keeps the Disposable
 * from onSubscribe so dispose() can cancel the stream, which closes the socket. onError is left to
 * subclasses.
 */
package com.dorsanix.client.component.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * 订阅 RxWebSocket：把事件分发到 onOpen/onMessage/onReconnect，流结束时 onClose；dispose() 断开连接
 */
public abstract class WebSocketSubscriber implements Observer<WebSocketInfo> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Until subscription this stays null and dispose() does nothing.
        disposable = d;
    }

    @Override
    public void onNext(WebSocketInfo info) {
        if (info.onOpen) {
            onOpen(info.webSocket);
        } else if (info.onReconnect) {
            onReconnect();
        } else if (info.stringMsg != null) {
            onMessage(info.stringMsg);
        } else if (info.byteStringMsg != null) {
            onMessage(info.byteStringMsg);
        }
    }

    @Override
    public void onComplete() {
        onClose();
    }

    public void onOpen(WebSocket webSocket) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    protected void onReconnect() {
    }

    protected void onClose() {
    }

    public final void dispose() {
        // Tolerates a call before subscribing and repeated calls.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
