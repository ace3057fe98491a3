/*
 * Wraps a WeatherDetailDataEntity together with an int ret status, and returns the stored object
 * without copying it.
 */
package com.pelmevex.app104275.entity.weather;

import java.io.Serializable;

public class WeatherDetailEntity implements Serializable {
    private WeatherDetailDataEntity data;
    private int ret;

    public WeatherDetailDataEntity getData() {
        return data;
    }

    public void setData(WeatherDetailDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
