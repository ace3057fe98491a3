/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.lbsyun, not served). The real one
 * checks the app's key with Baidu and loads the native engine; here initialize() only keeps the
 * application context, which the stand-in map and search classes need (BitmapDescriptorFactory,
 * PoiSearch). A LocationClient or TextureMapView being made keeps it as well, so the app works
 * without calling initialize().
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context given to initialize(), or null before. */
    public static synchronized Context getContext() {
        return context;
    }
}
