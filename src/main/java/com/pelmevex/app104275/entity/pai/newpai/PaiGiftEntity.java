/*
 * Plain data holder for a post's gift block: a count, a text, a user list and an int format, each
 * exposed both as a public field and through a getter and setter.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import com.pelmevex.app104275.entity.common.CommonUserEntity;

import java.util.List;

public class PaiGiftEntity {

    public int gift_num;
    public String gift_beg_txt;
    /**
     * Null until set; the getter hands back the stored list itself, so edits through it change
     * this entity.
     */
    public List<CommonUserEntity> users;
    public int format;

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_beg_txt() {
        return gift_beg_txt;
    }

    public void setGift_beg_txt(String gift_beg_txt) {
        this.gift_beg_txt = gift_beg_txt;
    }

    public List<CommonUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<CommonUserEntity> users) {
        this.users = users;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }
}
