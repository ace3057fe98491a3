/*
 * Groups PrivateMsgEntity conversation summaries in a list beside an int ret; nothing is copied or
 * checked, and an unset list reads null.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class ResultPrivateMsgEntity implements Serializable {
    private List<PrivateMsgEntity> data;
    private int ret;

    public List<PrivateMsgEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
