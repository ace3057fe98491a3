/*
 * Pairs a cover String with a num String for one item; both are stored as given and returned
 * unchanged.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftDataEntity implements Serializable {
    private String cover;
    private String num;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
