/*
 * Stand-in for the Baidu search SDK's PoiIndoorResult (com.baidu.lbsyun, not served). Only a
 * parameter type of OnGetPoiSearchResultListener: the stand-in PoiSearch does no indoor searches,
 * so none is ever made.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
    PoiIndoorResult() {
    }
}
