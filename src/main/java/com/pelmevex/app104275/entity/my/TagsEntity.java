/*
 * Wraps a list of TagsData records and an int ret; setData keeps the given list by reference, and
 * getData returns it unchanged.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class TagsEntity implements Serializable {
    private List<TagsData> data;
    private int ret;

    public List<TagsData> getData() {
        return data;
    }

    public void setData(List<TagsData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
