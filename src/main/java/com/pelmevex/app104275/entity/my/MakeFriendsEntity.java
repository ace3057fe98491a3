/*
 * Wraps one MakeFriendsData with an int ret; data stays null and ret stays 0 until their setters
 * run.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class MakeFriendsEntity implements Serializable {
    private MakeFriendsData data;
    private int ret;

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
