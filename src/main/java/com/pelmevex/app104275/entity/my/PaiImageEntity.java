/*
 * Stores an image's url and its h and w as Strings; only url has a getter, so h and w are kept but
 * not read back through this class.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class PaiImageEntity implements Serializable {
    private String url;
    private String h;
    private String w;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setW(String w) {
        this.w = w;
    }
}
