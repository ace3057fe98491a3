/*
 * Bundles avatar, userName, giftCover and giftName Strings with an int giftCount. It is a
 * Serializable bean with no logic, so every value comes back exactly as it was set.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftDisplayEntity implements Serializable {
    private String avatar;
    /**
     * giftCount is an int and reads 0 when never set, while the String fields read null.
     */
    private int giftCount;
    private String giftCover;
    private String giftName;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftCover() {
        return giftCover;
    }

    public void setGiftCover(String giftCover) {
        this.giftCover = giftCover;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
