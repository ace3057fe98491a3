/*
 * Ad placement settings: ids, type, position, timing and screen numbers, plus a ViewGroup the
 * caller attaches. Getters and setters pass values through unchanged, except the two id getters.
 */
package com.pelmevex.app104275.entity;

import android.view.ViewGroup;

public class GdtAdEntity {
    public int    ad_type;
    public String android_ad_id;
    public String android_media_id;
    public int    full_screen;
    public String placement_type;
    public int    placement_type_ver;
    public int    position;
    public int    refresh_interval;
    /**
     * timeout and refresh_interval are raw ints; their units are not defined here.
     */
    public int    timeout;
    /**
     * A live Android view is kept here, so holding this entity keeps that view and its context
     * reachable.
     */
    public ViewGroup viewGroup;

    public int getAd_type() {
        return ad_type;
    }

    public String getAndroid_ad_id() {
        // Returns an empty string instead of null, so callers can use the id without a null check;
        // the field itself may still be null.
        return android_ad_id != null ? android_ad_id :"";
    }

    public String getAndroid_media_id() {
        return android_media_id != null ? android_media_id : "";
    }

    public int getFull_screen() {
        return full_screen;
    }

    public String getPlacement_type() {
        // Unlike the id getters, this returns null when placement_type is unset.
        return placement_type;
    }

    public int getPlacement_type_ver() {
        return placement_type_ver;
    }

    public int getPosition() {
        return position;
    }

    public int getRefresh_interval() {
        return refresh_interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public void setPlacement_type(String placement_type) {
        this.placement_type = placement_type;
    }

    public void setPlacement_type_ver(int placement_type_ver) {
        this.placement_type_ver = placement_type_ver;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefresh_interval(int refresh_interval) {
        this.refresh_interval = refresh_interval;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
