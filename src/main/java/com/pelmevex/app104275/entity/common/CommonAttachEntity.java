/*
 * Describes one attachment with an id aid, a type, a width and height, and three address strings.
 * It is Serializable, so it can be written out whole by Java serialization. Getters return the
 * fields as stored, except getUrl and getOrigin_url, which turn null into an empty string.
 */
package com.pelmevex.app104275.entity.common;

import java.io.Serializable;

public class CommonAttachEntity implements Serializable{

    public int width;
    public String down_url;
    public int height;
    public int aid;
    public int type;
    public String url;
    public String origin_url;

    public int getAid() {
        return aid;
    }

    /**
     * Unlike getUrl and getOrigin_url, this getter can return null.
     */
    public String getDown_url() {
        return down_url;
    }

    public int getHeight() {
        return height;
    }

    public String getOrigin_url() {
        // A null origin_url yields "" here, so callers can call String methods on the result
        // directly, though the field itself stays null.
        return origin_url != null ? origin_url : "";
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public int getWidth() {
        return width;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
