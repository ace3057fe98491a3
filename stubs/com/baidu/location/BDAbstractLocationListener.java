/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.lbsyun, not
 * served): registered with LocationClient, which calls onReceiveLocation on the main thread with
 * each result (see LocationClient).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
