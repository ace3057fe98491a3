/*
 * Holds one hourly weather entry with time, temperature and weather_code, all kept as strings and
 * returned exactly as set.
 */
package com.pelmevex.app104275.entity.weather;

import java.io.Serializable;

public class WeatherHourEntity implements Serializable {
    private String temperature;
    private String time;
    private String weather_code;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }
}
