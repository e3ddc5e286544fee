/*
 * Holds the global RxWebSocket settings, built only through the nested Builder: whether to log,
 * and how long to wait before reconnecting. The fields are package-private and final, so
 * RxWebSocket reads them directly and a change means building a new Config.
 */
package com.dorsanix.client.component.websocket;

import java.util.concurrent.TimeUnit;

/**
 * RxWebSocket 的全局设置
 */
public class Config {
    final boolean showLog;
    final long reconnectIntervalMillis;

    private Config(Builder builder) {
        showLog = builder.showLog;
        reconnectIntervalMillis = builder.reconnectIntervalMillis;
    }

    public static class Builder {
        private boolean showLog;
        /**
         * Defaults to 1000 ms when setReconnectInterval is never called.
         */
        private long reconnectIntervalMillis = 1000;

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        /**
         * 断线后重连的间隔
         */
        public Builder setReconnectInterval(long interval, TimeUnit unit) {
            // Stored in milliseconds, e.g. 2 SECONDS becomes 2000; TimeUnit.toMillis saturates at
            // Long.MAX_VALUE instead of overflowing.
            reconnectIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
