/*
 * Wraps a response body so that each read reports progress: onParseResponse swaps the body for a
 * counting one and returns the rebuilt response, and every later read of that body builds a
 * ProgressEvent and passes it to onProgress. isAsynCallback returns true, so success and failure
 * arrive on the network thread. Progress goes to the main thread through uiHandler, unless a
 * subclass overrides isAsynProgress to return true, in which case onProgress runs on whatever
 * thread reads the body.
 */
package com.dorsanix.client.component.utils.print.http.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public abstract class BodyProgressCallback implements IIDCallback<Response> {
    private Handler uiHandler;
    /**
     * Cached from isAsynProgress() in onParseResponse and read by every event, so the override is
     * consulted once per parsed response.
     */
    boolean isAsynProgress;

    public BodyProgressCallback() {
    }

    @Override
    public boolean isAsynCallback() {
        return true;
    }

    @Override
    public Response onParseResponse(Response response) throws Exception {
        isAsynProgress = isAsynProgress();
        Response.Builder builder = response.newBuilder();
        if (!isAsynProgress) {
            // Created only for main-thread delivery; its messages carry a ProgressEvent in obj.
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ProgressEvent event = (ProgressEvent) msg.obj;
                    onProgress(event);
                }
            };
        }
        // No bytes are read here; progress fires later, as the caller consumes the returned body.
        builder.body(new ProgressResponseBody(response.body()));
        return builder.build();
    }

    public boolean isAsynProgress() {
        return false;
    }

    public abstract void onProgress(ProgressEvent event);

    private class ProgressResponseBody extends ResponseBody {
        private ResponseBody body;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return Okio.buffer(new ForwardingSource(body.source()) {
                private boolean isFirst = true;
                long currentBytesRead = 0;
                // Taken once when the source is made; OkHttp reports -1 when the length is
                // unknown, so maxProgress can be -1.
                long bodySize = contentLength();

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    currentBytesRead += bytesRead != -1 ? bytesRead : 0;
                    ProgressEvent event = new ProgressEvent();
                    event.maxProgress = bodySize;
                    event.currentProgress = currentBytesRead;
                    // Example for an 8292-byte body read as 8192, 100, then -1: START at 8192,
                    // PROGRESS at 8292, END at 8292. If the very first read already returns -1,
                    // that event is START, not END.
                    if (isFirst) {
                        event.action = ProgressEvent.ProgressAction.START;
                        isFirst = false;
                    } else {
                        if (bytesRead == -1) {
                            event.action = ProgressEvent.ProgressAction.END;
                        } else {
                            event.action = ProgressEvent.ProgressAction.PROGRESS;
                        }
                    }
                    if (!isAsynProgress) {
                        Message msg = Message.obtain(uiHandler);
                        msg.obj = event;
                        msg.sendToTarget();
                    } else {
                        onProgress(event);
                    }
                    return bytesRead;
                }
            });
        }
    }

    public static class ProgressEvent {
        private ProgressAction action;
        private long maxProgress;
        private long currentProgress;

        public ProgressAction getAction() {
            return action;
        }

        public long getMaxProgress() {
            return maxProgress;
        }

        public long getCurrentProgress() {
            return currentProgress;
        }

        public enum ProgressAction {
            START, PROGRESS, END
        }
    }
}
