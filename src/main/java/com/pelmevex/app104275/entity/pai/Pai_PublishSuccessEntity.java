/*
 * Bundles an int ret, a text String and one DataEntity holding direct, id, share_img and share_url
 * Strings. Accessors only store and return fields, with nothing parsed or checked.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class Pai_PublishSuccessEntity implements Serializable {
    /**
     * A single object, not a list, and null until setData runs, so getData().getId() throws a
     * NullPointerException on an unfilled instance.
     */
    private Pai_PublishSuccessEntity.DataEntity data;
    private int ret;
    /**
     * Top-level text, separate from DataEntity and never derived from its fields.
     */
    private String text;

    public Pai_PublishSuccessEntity.DataEntity getData() {
        return data;
    }

    public void setData(Pai_PublishSuccessEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class DataEntity implements Serializable {
        /**
         * All four fields are Strings held as given; none is parsed or validated here.
         */
        private String direct;
        private String id;
        private String share_img;
        private String share_url;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
