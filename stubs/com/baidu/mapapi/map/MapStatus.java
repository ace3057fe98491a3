/*
 * Stand-in for the Baidu map SDK's MapStatus (com.baidu.lbsyun, not served): what a BaiduMap
 * shows - the centre (target) and the zoom level (3 to 21).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
    }
}
