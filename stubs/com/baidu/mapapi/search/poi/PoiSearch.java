/*
 * Stand-in for the Baidu search SDK's PoiSearch (com.baidu.lbsyun, not served; it queries Baidu's
 * place service). searchNearby looks the keyword up with the platform's android.location.Geocoder
 * inside the square around the centre that holds the search radius, keeps the places within the
 * radius, sorts them by distance when asked, and hands the requested page to the listener's
 * onGetPoiResult on the main thread. With no geocoder on the device, or none found, the page is
 * empty, as it is before any application context reached SDKInitializer (see there).
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (destroyed || option.keyword == null || option.location == null) {
            return false;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onGetPoiResult(new PoiResult(search(option)));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static List<PoiInfo> search(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        android.content.Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return found;
        }
        final LatLng centre = option.location;
        double latSpan = option.radius / 111320d;
        double lngSpan = option.radius / (111320d * Math.max(0.01, Math.cos(Math.toRadians(centre.latitude))));
        // Baidu's service returns the requested page itself, but the geocoder has no paging, so
        // this asks for every place up to the end of that page and cuts the page out afterwards:
        // pageNum 2 with pageCapacity 10 asks for 30 and keeps at most places 20 to 29 of those
        // within the radius.
        int wanted = (option.pageNum + 1) * option.pageCapacity;
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(option.keyword, wanted,
                    centre.latitude - latSpan, centre.longitude - lngSpan,
                    centre.latitude + latSpan, centre.longitude + lngSpan);
        } catch (IOException | IllegalArgumentException e) {
            // A geocoder failure gives an empty page here, where Baidu's search result would carry
            // an error code instead.
            return found;
        }
        if (addresses == null) {
            return found;
        }
        for (Address address : addresses) {
            if (!address.hasLatitude() || !address.hasLongitude()
                    || distance(centre, address.getLatitude(), address.getLongitude()) > option.radius) {
                continue;
            }
            PoiInfo poi = new PoiInfo();
            poi.name = address.getFeatureName() != null ? address.getFeatureName() : option.keyword;
            poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getThoroughfare();
            poi.city = address.getLocality();
            poi.location = new LatLng(address.getLatitude(), address.getLongitude());
            found.add(poi);
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Float.compare(distance(centre, a.location.latitude, a.location.longitude),
                            distance(centre, b.location.latitude, b.location.longitude));
                }
            });
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        return new ArrayList<>(found.subList(from, to));
    }

    private static float distance(LatLng centre, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(centre.latitude, centre.longitude, latitude, longitude, result);
        return result[0];
    }
}
