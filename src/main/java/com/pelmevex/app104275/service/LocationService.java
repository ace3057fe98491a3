/*
 * Wraps one Baidu LocationClient that the constructor sets up with a cached default option.
 * Screens register their own listeners, then start and stop the shared client. Start, stop and
 * option changes all run under one lock, so a restart cannot interleave with a stop from another
 * thread. Changing the option stops a running client, so callers have to call start again
 * afterwards to get fixes with the new settings.
 */
package com.pelmevex.app104275.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client (held by MyApplication), shared by the screens that need the
 * position.
 */
public class LocationService {

    private final LocationClient client;
    private final Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context);
            // The default is applied before any start, so a client started without
            // setLocationOption already asks for a high-accuracy fix with an address.
            client.setLocOption(getDefaultOption());
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        // A null listener is refused with false instead of being handed to the client.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /**
     * High accuracy, Baidu coordinates (bd09ll), with the address, one fix per start.
     */
    public LocationClientOption getDefaultOption() {
        // Built on the first call and cached, so every later call returns the same object, and
        // changes a caller makes to it show up in later calls.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
