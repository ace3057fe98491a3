/*
 * Describes a block of task entries under a header of title, direct, need_login and show_title.
 * Each ItemsBean entry has a title, desc, icon, direct, need_login and a status int. The classes
 * hold state only; no method derives one field from another, and unset fields read as null or 0.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowTasksEntity implements Serializable {
    private String direct;
    /**
     * Stored and returned by reference, so the list this object holds is the caller's own
     * instance.
     */
    private List<InfoFlowTasksEntity.ItemsBean> items;
    private int need_login;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<InfoFlowTasksEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowTasksEntity.ItemsBean> items) {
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

    public static class ItemsBean implements Serializable {
        /**
         * desc is separate from title, and either one may be null on its own.
         */
        private String desc;
        private String direct;
        private String icon;
        private int need_login;
        /**
         * status is a plain int with no range or set of allowed values enforced here. An entry
         * whose status was never set reads 0, which cannot be told apart from an explicit 0.
         */
        private int status;
        private String title;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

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

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
