/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.lbsyun, not served): the description
 * of something to put on a map with BaiduMap.addOverlay (only markers here).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
