/*
 * Wraps one LocationClient built on the application context. Screens add and remove their own
 * listeners, while start and stop, synchronized on this object, control the shared client.
 */
package com.dorsanix.client.component.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位的封装：一个应用级 LocationClient，界面注册/注销自己的监听
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        // A null listener is ignored instead of being passed to the client.
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public synchronized void start() {
        client.start();
    }

    public synchronized void stop() {
        client.stop();
    }
}
