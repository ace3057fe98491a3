/*
 * Wraps an int ret, a String text and a nested DataEntity that has its own int in and String text,
 * so text exists at two levels. Reading the inner one takes getData().getText(), which throws
 * NullPointerException when data was never set.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class CanAddGroupEntity implements Serializable {
    private CanAddGroupEntity.DataEntity data;
    private int ret;
    private String text;

    public CanAddGroupEntity.DataEntity getData() {
        return data;
    }

    public void setData(CanAddGroupEntity.DataEntity data) {
        this.data = data;
    }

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

    public static class DataEntity implements Serializable {
        private int in;
        private String text;

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
