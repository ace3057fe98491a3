/*
 * Pairs a list of TipMessageEntity items with an int ret; the list is stored by reference and
 * reads null until set, and ret reads 0.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class ResultTipMessageEntity implements Serializable {
    private List<TipMessageEntity> data;
    private int ret;

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
