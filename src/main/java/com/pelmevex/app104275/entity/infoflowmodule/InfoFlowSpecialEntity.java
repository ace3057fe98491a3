/*
 * Groups a title, direct and need_login with a list of ModuleItemEntity entries. Unlike most
 * entities in this package it declares no nested class and no show_title, taking its item type
 * from the base package. All four members are plain getter and setter pairs.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import java.io.Serializable;
import java.util.List;

public class InfoFlowSpecialEntity implements Serializable {
    private String direct;
    private List<ModuleItemEntity> items;
    private int need_login;
    private String title;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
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
