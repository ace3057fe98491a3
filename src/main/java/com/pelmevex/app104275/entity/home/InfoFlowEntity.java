/*
 * Serializable bean of nine flat fields that mixes int flags and ids with string titles, targets
 * and URLs. It also declares a static nested AttacheEntity, which InfoFlowListEntity uses for its
 * attaches list. Accessors are one-line reads and writes with no checks, so int fields report 0
 * and strings report null until a setter has run. The nested class needs no outer instance and can
 * be created on its own.
 */
package com.pelmevex.app104275.entity.home;

import java.io.Serializable;

public class InfoFlowEntity implements Serializable {
    private int advert_id;
    private String direct_url;
    private int is_skip;
    private int show_mode;
    private String title;
    /**
     * to_id is a String while advert_id and uqid are ints, so comparing to_id with those values
     * needs an explicit conversion.
     */
    private String to_id;
    private int to_type;
    private String to_url;
    private int uqid;

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public int getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(int is_skip) {
        this.is_skip = is_skip;
    }

    public int getShow_mode() {
        return show_mode;
    }

    public void setShow_mode(int show_mode) {
        this.show_mode = show_mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public int getUqid() {
        return uqid;
    }

    public void setUqid(int uqid) {
        this.uqid = uqid;
    }

    public static class AttacheEntity implements Serializable {
        private String url;
        /**
         * height and width are kept as Strings rather than numbers, so any size arithmetic needs
         * parsing first, and parsing fails on null or non-numeric text.
         */
        private String height;
        private String width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
