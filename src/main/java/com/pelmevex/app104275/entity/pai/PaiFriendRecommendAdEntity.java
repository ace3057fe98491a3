/*
 * Holds one ad-style entry as plain beans. The outer class has no state of its own and only nests
 * DataBean. DataBean's fields are set and read through matching getters and setters, with no
 * checks or conversion.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class PaiFriendRecommendAdEntity implements Serializable {
    /**
     * All the data lives in this nested bean. Its int fields start at 0 and its String fields at
     * null until a setter runs, so readers must handle a null img, to_id, to_type or url.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String img;
        private int is_ad;
        private String to_id;
        private String to_type;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public String getTo_type() {
            return to_type;
        }

        public void setTo_type(String to_type) {
            this.to_type = to_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
