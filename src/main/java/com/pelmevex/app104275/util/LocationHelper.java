/*
 * requestLocation sets the client up for a single high-accuracy fix (scan span 0) with address,
 * registers a one-shot listener, then starts the client. The listener detaches itself and stops
 * the client before building the entity, so each registered listener reports to the callback at
 * most once.
 */
package com.pelmevex.app104275.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelmevex.app104275.entity.BaiduEntity;

/**
 * Asks a location client for one position and hands it over as a BaiduEntity. Without a fix the
 * entity's longitude and latitude are Double.MIN_VALUE and its error code is the client's location
 * type.
 */
public class LocationHelper {

    public interface LocationCallback {
        void response(BaiduEntity entity);
    }

    public void requestLocation(final LocationClient client, final LocationCallback callback) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Removing the listener first keeps a later fix from the same client from reaching
                // this callback again.
                client.unRegisterLocationListener(this);
                client.stop();
                BaiduEntity entity = new BaiduEntity();
                // A null location is treated as a server error, which also keeps the getters below
                // from being called on null.
                int type = location == null ? BDLocation.TypeServerError : location.getLocType();
                entity.setErrorCode(type);
                // Only GPS, network and offline fixes carry usable coordinates and a city; for any
                // other type the city stays unset.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation) {
                    entity.setLatitude(location.getLatitude());
                    entity.setLongitude(location.getLongitude());
                    entity.setCity(location.getCity());
                } else {
                    entity.setLatitude(Double.MIN_VALUE);
                    entity.setLongitude(Double.MIN_VALUE);
                }
                callback.response(entity);
            }
        });
        client.start();
    }
}
