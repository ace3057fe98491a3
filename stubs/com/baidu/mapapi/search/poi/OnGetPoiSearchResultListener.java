/*
 * Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener (com.baidu.lbsyun, not
 * served): gets the results of PoiSearch. Only onGetPoiResult is ever called here.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
