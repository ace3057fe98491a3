/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.lbsyun, not served): a picture pinned at a
 * position of a BaiduMap, made by BaiduMap.addOverlay(MarkerOptions).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
