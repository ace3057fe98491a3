/*
 * Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.lbsyun, not served). Only a
 * parameter type of OnGetPoiSearchResultListener: the stand-in PoiSearch does no detail searches,
 * so none is ever made.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
    PoiDetailResult() {
    }
}
