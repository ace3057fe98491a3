/*
 * Serializable bean with a list of ItemsBean entries and the same top-level direct, need_login,
 * show_title and title fields as InfoFlowCardEntity. The outer object and each item carry their
 * own need_login int, stored independently, and nothing here combines or compares them. All
 * accessors are direct field reads and writes.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowGoodsEntity implements Serializable {
    private String direct;
    /**
     * Null until setItems runs; the list passed in is kept and returned by reference.
     */
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    private int need_login;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<InfoFlowGoodsEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
        this.items = items;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested item with seven fields, all strings except need_login; unlike
     * InfoFlowCardEntity.ItemsBean, it does not extend another class.
     */
    public static class ItemsBean implements Serializable {
        private String direct;
        private String image;
        private int need_login;
        /**
         * price is kept as a String, so arithmetic needs parsing first, and text order differs
         * from numeric order: "10" sorts before "9".
         */
        private String price;
        private String tag_color;
        private String tag_text;
        private String title;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
