/*
 * Describes one forum tab by its label and numeric tabid, in the shape of the sample below, and is
 * Serializable. getTab_info returns "" instead of null, while getTabid returns the raw int, which
 * is 0 when unset.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class ForumTabEntity implements Serializable {

    /**
     * tab_info : 精品
     * tabid : 2
     */

    public String tab_info;
    public int tabid;

    public String getTab_info() {
        return tab_info != null ? tab_info : "";
    }

    public int getTabid() {
        return tabid;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }
}
