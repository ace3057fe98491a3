/*
 * Holds a url String with two int values, h and w, which default to 0 until set; the accessors
 * only store and return them.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class Pai_Publish_ImagesEntity implements Serializable {
    private int h;
    private String url;
    private int w;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
