/*
 * Holds a list of title entries with a single show int and no header title, where each ItemsBean
 * carries a title, direct and need_login. The class only stores values: no accessor consults show,
 * and items stays null until it is set.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowStickTopEntity implements Serializable {
    private List<InfoFlowStickTopEntity.ItemsBean> items;
    /**
     * show is an int, not a boolean, so any value is accepted, and it reads 0 when never set.
     */
    private int show;

    public List<InfoFlowStickTopEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowStickTopEntity.ItemsBean> items) {
        this.items = items;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public static class ItemsBean implements Serializable {
        private String direct;
        private int need_login;
        private String title;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
