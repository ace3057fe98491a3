/*
 * Wraps an int ret, a text string and one UserDataEntity. getData returns null until setData is
 * called, and setData keeps the reference without copying it.
 */
package com.pelmevex.app104275.entity;

public class UsersEntity {

    private int ret;
    private String text;

    private UserDataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public UserDataEntity getData() {
        return data;
    }
}
