/*
 * Holds the full weather-detail payload. It includes current conditions as strings (temperature,
 * weather, code, wind, UV, air and air quality), the area, lunar and season texts, advice and
 * hourly lists, an ad list, and three extra day rows t1, t2 and t3. Those rows reuse the 15-day
 * row shape plus an air_quality field. The two image methods map inputs to drawable resource ids;
 * they are the only members that do more than store and return a field. WeatherDetailEntity wraps
 * this object with a ret status.
 */
package com.pelmevex.app104275.entity.weather;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.pai.PaiFriendRecommendAdEntity;

import java.io.Serializable;
import java.util.List;

public class WeatherDetailDataEntity implements Serializable {
    /**
     * Elements are WeatherAdEntity, which adds nothing to PaiFriendRecommendAdEntity.DataBean; it
     * only gives the type a weather-specific name.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> ad;
    private List<WeatherAdviseEntity> advices;
    private String air;
    private String air_quality;
    private String area;
    /**
     * Hourly rows with time, temperature and weather_code strings; null until set.
     */
    private List<WeatherHourEntity> hourData;
    private String lunar;
    private String season;
    /**
     * t1, t2 and t3 share the same fields through T1Entity; their separate types only tell the
     * three slots apart.
     */
    private WeatherDetailDataEntity.T1Entity t1;
    private WeatherDetailDataEntity.T2Entity t2;
    private WeatherDetailDataEntity.T3Entity t3;
    private String temperature;
    private String uv;
    private String uv_power;
    private String weather;
    private String weather_code;
    private String wind_direction;
    private String wind_power;

    /**
     * The detail page has one picture for the solar term and one for the header; both come from the
     * app's own art.
     */
    public int getWeatherTermImg(String season) {
        // Every season value, null included, yields this same resource id.
        return R.mipmap.ic_weather_02;
    }

    /**
     * Returns the same resource id as getWeatherTermImg for any weatherCode.
     */
    public int getWeatherHeadBgImg(String weatherCode) {
        return R.mipmap.ic_weather_02;
    }

    public List<WeatherDetailDataEntity.WeatherAdEntity> getAd() {
        return ad;
    }

    public void setAd(List<WeatherDetailDataEntity.WeatherAdEntity> ad) {
        this.ad = ad;
    }

    public List<WeatherAdviseEntity> getAdvices() {
        return advices;
    }

    public void setAdvices(List<WeatherAdviseEntity> advices) {
        this.advices = advices;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<WeatherHourEntity> getHourData() {
        return hourData;
    }

    public void setHourData(List<WeatherHourEntity> hourData) {
        this.hourData = hourData;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public WeatherDetailDataEntity.T1Entity getT1() {
        return t1;
    }

    public void setT1(WeatherDetailDataEntity.T1Entity t1) {
        this.t1 = t1;
    }

    public WeatherDetailDataEntity.T2Entity getT2() {
        return t2;
    }

    public void setT2(WeatherDetailDataEntity.T2Entity t2) {
        this.t2 = t2;
    }

    public WeatherDetailDataEntity.T3Entity getT3() {
        return t3;
    }

    public void setT3(WeatherDetailDataEntity.T3Entity t3) {
        this.t3 = t3;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getUv_power() {
        return uv_power;
    }

    public void setUv_power(String uv_power) {
        this.uv_power = uv_power;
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

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_power() {
        return wind_power;
    }

    public void setWind_power(String wind_power) {
        this.wind_power = wind_power;
    }

    /**
     * Adds air_quality to the date, temperature, weather and weather_code inherited from
     * Weather15DayEntity.DataEntity. It is Serializable through that parent.
     */
    public static class T1Entity extends Weather15DayEntity.DataEntity {
        private String air_quality;

        public String getAir_quality() {
            return air_quality;
        }

        public void setAir_quality(String air_quality) {
            this.air_quality = air_quality;
        }
    }

    /**
     * No extra fields; it exists as a distinct type for the t2 slot.
     */
    public static class T2Entity extends T1Entity {
    }

    /**
     * No extra fields; it exists as a distinct type for the t3 slot.
     */
    public static class T3Entity extends T1Entity {
    }

    public static class WeatherAdEntity extends PaiFriendRecommendAdEntity.DataBean {
    }
}
