/*
 * Pairs a list of MyReplyPaiEntity replies with an int ret, holding the list by reference; getData
 * returns null until setData has been called.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class ResultMyReplyPaiEntity implements Serializable {
    private List<MyReplyPaiEntity> data;
    private int ret;

    public List<MyReplyPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyReplyPaiEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
