/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.lbsyun, not served): the picture
 * of a marker (see BitmapDescriptorFactory).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
