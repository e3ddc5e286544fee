/*
 * Keeps at most one call per id in a map guarded by this object's lock, and hands out
 * UltimatelyCallback instances that report back here.
 */
package com.dorsanix.client.component.utils.print.http.manager;

import com.dorsanix.client.component.utils.print.http.callback.IIDCallback;
import com.dorsanix.client.component.utils.print.http.interceptor.ICallbackInterceptor;
import com.dorsanix.client.component.utils.print.http.interceptor.UltimatelyCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;

public class UniqueCallManagerImpl implements ICallManager {
    private HashMap<Integer, Call[]> callMap = new HashMap<>();
    private ArrayList<ICallbackInterceptor> interceptors = new ArrayList<>();

    @Override
    public synchronized void addCall(int id, Call call) {
        // Replaces any earlier entry: registering call B under id 7 while A is still running
        // leaves A untracked, so cancelCall(7) reaches only B.
        Call[] calls = new Call[1];
        calls[0] = call;
        callMap.put(id, calls);
    }

    @Override
    public synchronized Call[] getCall(int id) {
        return callMap.get(id);
    }

    @Override
    public synchronized void removeCalls(int id) {
        callMap.remove(id);
    }

    @Override
    public synchronized void removeCall(int id, Call call) {
        Call[] calls = callMap.get(id);
        // Identity check: when A later completes under id 7, calls[0] is B, so B's entry survives.
        if (calls != null && calls[0] == call) {
            removeCalls(id);
        }
    }

    @Override
    public void addCallbackInterceptor(ICallbackInterceptor callback) {
        interceptors.add(callback);
    }

    @Override
    public Callback generateCallback(IIDCallback callback) {
        return new UltimatelyCallback(callback);
    }

    @Override
    public Callback generateCallback(int id, Call call, IIDCallback callback) {
        // The interceptor list is passed by reference, so interceptors added later also reach
        // callbacks already created.
        return new UltimatelyCallback(this, callback, call, id, interceptors);
    }
}
