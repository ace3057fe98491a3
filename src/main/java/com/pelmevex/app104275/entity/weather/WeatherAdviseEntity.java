/*
 * Holds one advice item, a title with its detail text, used as the element type of
 * WeatherDetailDataEntity's advices list.
 */
package com.pelmevex.app104275.entity.weather;

import java.io.Serializable;

public class WeatherAdviseEntity implements Serializable {
    private String detail;
    private String title;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
