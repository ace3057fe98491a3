/*
 * Describes a block of items shown with an icon and title under a header. Besides the header
 * fields used by the other entities in this package, it adds show_layer. ItemsBean adds id and
 * subscript to each entry's icon, title, direct and need_login. All of it is plain state with
 * JavaBean getters and setters, and none of the methods reads or changes another field.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowPictureSlipEntity implements Serializable {
    private String direct;
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private int need_login;
    /**
     * show_layer is an int flag with no range check, and like show_title it stays 0 when never
     * set.
     */
    private int show_layer;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<InfoFlowPictureSlipEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items) {
        this.items = items;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public int getShow_layer() {
        return show_layer;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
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

    public static class ItemsBean implements Serializable {
        private String direct;
        private String icon;
        /**
         * id is an int here, while InfoFlowRollNoticeEntity.DataEntity keeps its id as a String,
         * so code that moves items between these types must convert the value.
         */
        private int id;
        private int need_login;
        /**
         * subscript is also an int and reads 0 when unset.
         */
        private int subscript;
        private String title;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
