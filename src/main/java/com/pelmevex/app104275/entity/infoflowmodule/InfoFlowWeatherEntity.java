/*
 * Holds a city, an icon string, a tips text and an integer weather_type as a mutable Serializable
 * bean, each exposed through a plain getter and setter with no validation.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;

public class InfoFlowWeatherEntity implements Serializable {
    private String city;
    private String icon;
    private String tips;
    /**
     * Defaults to 0 until setWeather_type is called, and the class gives no range for it.
     */
    private int weather_type;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }
}
