// Stand-in for the Baidu location SDK (native engine + Baidu cloud): reports the position it was given, else a failure.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start() reports, on the main thread, the location set with setLocation, or when none was set a
 * TypeCriteriaException result (no basis for a position). One report per start().
 */
public class LocationClient {
    private static volatile BDLocation givenLocation;

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The position every client reports from now on; null goes back to reporting failure. */
    public static void setLocation(BDLocation location) {
        givenLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        mainHandler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = givenLocation;
            if (location == null) {
                location = new BDLocation();
                location.setLocType(BDLocation.TypeCriteriaException);
                location.setLocTypeDescription("no location source available");
            }
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
