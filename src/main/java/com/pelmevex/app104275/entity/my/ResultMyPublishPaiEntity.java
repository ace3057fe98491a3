/*
 * Pairs a list of MyPublishPaiEntity posts with an int ret; setData keeps the caller's list, so
 * both share one list, and ret reads 0 when unset.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class ResultMyPublishPaiEntity implements Serializable {
    private List<MyPublishPaiEntity> data;
    private int ret;

    public List<MyPublishPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyPublishPaiEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
