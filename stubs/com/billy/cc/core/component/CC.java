// CC component bus (working replacement): an in-process registry of IComponents, called by name.
package com.billy.cc.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One call to a component. Components are registered with registerComponent (the real bus finds
 * them with a build plugin). call() runs the component's onCall on the calling thread and waits
 * for the result it sends through sendCCResult; the callAsync variants do the same on a worker
 * thread and hand the result to the callback.
 */
public class CC {
    /** How long a call waits for a component that promised to send its result later. */
    private static final long RESULT_TIMEOUT_MS = 10_000;

    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final String callId;
    private CCResult result;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        params = builder.params;
        callId = componentName + ":" + NEXT_ID.incrementAndGet();
    }

    public static void registerComponent(IComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public static void sendCCResult(String callId, CCResult result) {
        CC cc = RUNNING.get(callId);
        if (cc != null) {
            synchronized (cc) {
                if (cc.result == null) {
                    cc.result = result;
                    cc.notifyAll();
                }
            }
        }
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    public Context getContext() {
        return Utils.getApp();
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    public CCResult call() {
        return process();
    }

    public String callAsync() {
        return callAsync(null);
    }

    public String callAsync(IComponentCallback callback) {
        EXECUTOR.execute(() -> {
            CCResult r = process();
            if (callback != null) {
                callback.onResult(this, r);
            }
        });
        return callId;
    }

    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        EXECUTOR.execute(() -> {
            CCResult r = process();
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(this, r));
        });
        return callId;
    }

    private CCResult process() {
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            return CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "component not found: " + componentName);
        }
        RUNNING.put(callId, this);
        try {
            boolean sendsLater = component.onCall(this);
            synchronized (this) {
                // The wait is fixed at ten seconds for every call in this stub, whereas the CC
                // library lets each call set its own timeout through its builder.
                long deadline = System.currentTimeMillis() + RESULT_TIMEOUT_MS;
                while (sendsLater && result == null) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        return CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "timeout waiting for " + componentName);
                    }
                    wait(left);
                }
                if (result == null) {
                    return CCResult.error(CCResult.CODE_ERROR_CALLBACK_NOT_INVOKED,
                            componentName + " returned from onCall without sending a result");
                }
                return result;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, "interrupted");
        } catch (RuntimeException e) {
            return CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, componentName + " failed: " + e);
        } finally {
            RUNNING.remove(callId);
        }
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private final Map<String, Object> params = new HashMap<>();

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
