package com.pelmevex.app104275.util;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Map helpers of the place picker: controls, zoom, the "I am here" marker.
 */
public class MapUtil {

    private static MapUtil instance;

    private boolean centred;

    private WeakReference<BaiduMap> centredMap;

    public static synchronized MapUtil getInstance() {
        if (instance == null) {
            instance = new MapUtil();
        }
        return instance;
    }

    public static void configureMapView(TextureMapView mapView, boolean hideZoomControls, boolean hideScale) {
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScale);
    }

    public static void zoomIn(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * Data of a position fix for the map screen: "iscalculate" 1 for the first fix (the map then
     * centres on it), 0 after that. Null when the fix failed.
     */
    public Bundle getLocationBundle(BDLocation location) {
        if (location == null) {
            return null;
        }
        int type = location.getLocType();
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation && type != BDLocation.TypeOffLineLocation) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("iscalculate", centred ? 0 : 1);
        centred = true;
        return bundle;
    }

    /**
     * Puts the position marker on the map; with centre 1, or for the first marker on a map, the
     * map also moves there.
     */
    public Marker addLocationMarker(BDLocation location, BaiduMap map, int centre) {
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        if (centre == 1 || centredMap == null || centredMap.get() != map) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
            centredMap = new WeakReference<>(map);
        }
        return marker;
    }
}
