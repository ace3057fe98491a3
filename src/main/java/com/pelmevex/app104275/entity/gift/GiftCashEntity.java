/*
 * Holds an int ret and a DataEntity that carries a msg String and a title String; the class only
 * stores and returns these values.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftCashEntity implements Serializable {
    private GiftCashEntity.DataEntity data;
    /**
     * ret defaults to 0 when it was never set.
     */
    private int ret;

    public GiftCashEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftCashEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nested payload; msg and title stay null until set.
     */
    public static class DataEntity implements Serializable {
        private String msg;
        private String title;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
