/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.lbsyun, not served): something placed on a
 * BaiduMap; remove() takes it off again.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    private BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
