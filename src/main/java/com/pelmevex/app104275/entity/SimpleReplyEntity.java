/*
 * Holds a serializable pair of an int ret and a String text; the fields read 0 and null until
 * their setters run.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class SimpleReplyEntity implements Serializable {
    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
