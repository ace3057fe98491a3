package com.pelmevex.app104275.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a list of FriendsEntity and an int ret.
 */
public class ResultFriendsEntity implements Serializable {
    /**
     * null until set; the setter keeps the given list itself rather than a copy.
     */
    private List<FriendsEntity> data;
    private int ret;

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
