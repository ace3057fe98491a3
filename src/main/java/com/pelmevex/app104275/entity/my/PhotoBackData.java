/*
 * Holds one photo entry with url, big_url, video_url, key and String width and height, passed
 * through unchanged and Serializable.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class PhotoBackData implements Serializable {
    private String big_url;
    /**
     * height and width are Strings here while PhotoInfoEntity keeps them as ints, so moving values
     * between the two needs parsing that can fail on null or non-numeric text.
     */
    private String height;
    private String key;
    private String url;
    private String video_url;
    private String width;

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
