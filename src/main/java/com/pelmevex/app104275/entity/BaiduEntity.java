/*
 * Serializable holder of a city, an error code and a pair of coordinates; setters store values as
 * given.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class BaiduEntity implements Serializable {
    private String city;
    private int errorCode;
    /**
     * Latitude and longitude are boxed Double, so they stay null until set, while errorCode starts
     * at 0.
     */
    private Double latitude;
    private Double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
