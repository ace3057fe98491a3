/*
 * Models a block of recommended entries under the usual header of title, direct, need_login and
 * show_title. Each entry has a name, image, direct and need_login. The outer class and ItemsBean
 * only store values, with no ordering, filtering or validation of items, so the list keeps
 * whatever order its setter received.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowSectionRecommendEntity implements Serializable {
    private String direct;
    /**
     * The reference is kept as given and is null until it is set.
     */
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    private int need_login;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<InfoFlowSectionRecommendEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items) {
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
     * The entry type for items. A name rather than a title labels each entry, and need_login here
     * applies per entry, separately from the header's value.
     */
    public static class ItemsBean implements Serializable {
        private String direct;
        private String image;
        private String name;
        private int need_login;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }
    }
}
