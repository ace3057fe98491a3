/*
 * Holds a city-list response: an int ret plus a list of CityInfoEntity rows, returned as the same
 * list object that was set.
 */
package com.pelmevex.app104275.entity.weather;

import java.io.Serializable;
import java.util.List;

public class WeatherCityEntity implements Serializable {
    private List<CityInfoEntity> data;
    private int ret;

    public List<CityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CityInfoEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
