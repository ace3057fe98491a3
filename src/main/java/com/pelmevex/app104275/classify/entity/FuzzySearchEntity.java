/*
 * Serializable holder for a result with a list of strings in data and an int status in ret, each
 * with a getter and setter.
 */
package com.pelmevex.app104275.classify.entity;

import java.io.Serializable;
import java.util.List;

public class FuzzySearchEntity implements Serializable {
    private List<String> data;
    private int ret;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
