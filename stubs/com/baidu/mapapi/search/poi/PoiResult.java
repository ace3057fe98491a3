/*
 * Stand-in for the Baidu search SDK's PoiResult (com.baidu.lbsyun, not served): one page of places
 * found by PoiSearch.searchNearby (empty when nothing was found).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
