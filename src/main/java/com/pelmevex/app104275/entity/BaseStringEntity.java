/*
 * Serializable holder of a String data and an int ret; unset data reads as null.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class BaseStringEntity implements Serializable {
    private String data;
    private int ret;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
