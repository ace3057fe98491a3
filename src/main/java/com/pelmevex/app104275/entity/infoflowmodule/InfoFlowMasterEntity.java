/*
 * Holds one feed block: a header made of title, direct, need_login and show_title, plus a list of
 * ItemsBean entries. Each entry describes a single user with avatar, username, user_id, direct,
 * its own need_login and a follow flag. Both classes only store values and have no logic, so every
 * value is exactly what the last setter call stored. Fields that were never set keep Java
 * defaults: null for the strings and the list, 0 for the ints, and false for follow.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowMasterEntity implements Serializable {
    private String direct;
    /**
     * The setter stores the list reference and the getter returns it as given, so a caller that
     * changes the list also changes this object. It is null until setItems is called.
     */
    private List<InfoFlowMasterEntity.ItemsBean> items;
    private int need_login;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<InfoFlowMasterEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowMasterEntity.ItemsBean> items) {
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
        private String avatar;
        private String direct;
        /**
         * Read through isFollow rather than getFollow, which is the JavaBeans form for a boolean,
         * so the bean property is still named follow.
         */
        private boolean follow;
        private int need_login;
        private int user_id;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
