/*
 * Serializable bean with a direct string, a title, two int flags and a list of ItemsBean entries;
 * accessors store and return values unchanged. It has the same direct, need_login, show_title and
 * title fields as InfoFlowGoodsEntity, but a different item type.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowCardEntity implements Serializable {
    private String direct;
    private List<InfoFlowCardEntity.ItemsBean> items;
    private int need_login;
    private int show_title;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<InfoFlowCardEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowCardEntity.ItemsBean> items) {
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
     * Inherits every field and accessor of InfoFlowPictureSlipEntity.ItemsBean and adds only a
     * desc string, so changing that parent class changes this item's shape too.
     */
    public static class ItemsBean extends InfoFlowPictureSlipEntity.ItemsBean {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
