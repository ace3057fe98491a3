/*
 * Wraps a list of SubForumEntity with a status code ret and a text. data starts as an empty
 * ArrayList, so reading it before any assignment gives an empty list. setData(null) replaces that
 * list, and getData then returns null.
 */
package com.pelmevex.app104275.entity.forum;

import java.util.ArrayList;
import java.util.List;

public class ResultSubForumEntityOld {
    public List<SubForumEntity> data = new ArrayList<>();
    public int ret;
    public String text;

    public List<SubForumEntity> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(List<SubForumEntity> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }
}
