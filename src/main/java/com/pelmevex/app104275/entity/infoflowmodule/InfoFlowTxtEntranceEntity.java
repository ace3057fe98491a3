package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowTxtEntranceEntity implements Serializable {
    private List<InfoFlowTxtEntranceEntity.ItemsBean> items;

    public List<InfoFlowTxtEntranceEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowTxtEntranceEntity.ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String direct;
        private String id;
        private int need_login;
        private int subscript;
        private String title;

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
