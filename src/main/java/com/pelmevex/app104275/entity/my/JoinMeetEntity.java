/*
 * Carries two plain ints, data and ret, with no nested object; both read as 0 until their setters
 * run.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class JoinMeetEntity implements Serializable {
    private int data;
    private int ret;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
