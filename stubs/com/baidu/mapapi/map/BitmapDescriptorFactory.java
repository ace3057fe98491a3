/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.lbsyun, not served): marker
 * pictures from a bitmap or a drawable resource (read with the context SDKInitializer keeps).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            throw new IllegalStateException("SDKInitializer has no application context yet");
        }
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
