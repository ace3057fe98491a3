/*
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.lbsyun, not served): position and
 * picture of a Marker to add with BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        return new Marker(map, position, icon);
    }
}
