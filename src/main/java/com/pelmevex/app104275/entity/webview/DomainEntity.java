/*
 * Holds a response made of an integer ret code, a text string and a nested DataEntity that carries
 * a single integer allow value; every field is set and read through plain setters and getters,
 * with no checks.
 */
package com.pelmevex.app104275.entity.webview;

public class DomainEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested class, so it can be created without an enclosing DomainEntity; allow stays 0
     * until setAllow is called.
     */
    public static class DataEntity {

        private int allow;

        public void setAllow(int allow) {
            this.allow = allow;
        }

        public int getAllow() {
            return allow;
        }
    }
}
