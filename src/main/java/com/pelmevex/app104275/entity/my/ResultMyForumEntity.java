/*
 * Wraps a list of MyForumEntity next to an int ret; the list reference is stored as given and is
 * null until set.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class ResultMyForumEntity implements Serializable {
    private List<MyForumEntity> data;
    private int ret;

    public List<MyForumEntity> getData() {
        return data;
    }

    public void setData(List<MyForumEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
