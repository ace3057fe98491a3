/*
 * Holds a multi-day forecast response: an int ret plus a list of day rows, each with a date,
 * temperature, weather text and weather_code, all stored as strings. The row class is also the
 * base of the T1Entity rows in WeatherDetailDataEntity, so adding or renaming a field here changes
 * those rows too.
 */
package com.pelmevex.app104275.entity.weather;

import java.io.Serializable;
import java.util.List;

public class Weather15DayEntity implements Serializable {
    /**
     * The stored list is returned as-is; it is null until set, and its length is whatever was
     * supplied rather than a fixed count.
     */
    private List<Weather15DayEntity.DataEntity> data;
    private int ret;

    public List<Weather15DayEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<Weather15DayEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * One day's row. The temperature is kept as text, so any range or unit formatting is left to
     * the caller.
     */
    public static class DataEntity implements Serializable {
        private String date;
        private String temperature;
        private String weather;
        private String weather_code;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getWeather_code() {
            return weather_code;
        }

        public void setWeather_code(String weather_code) {
            this.weather_code = weather_code;
        }
    }
}
