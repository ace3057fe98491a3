/*
 * Serializable holder of an int ret and a nested DataEntity carrying a single int id; an object
 * whose setters were never called reports ret 0 and null data, so getData().getId() on it throws
 * NullPointerException.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;

public class SimpleReplyEntity implements Serializable {
    private SimpleReplyEntity.DataEntity data;
    private int ret;

    public SimpleReplyEntity.DataEntity getData() {
        return data;
    }

    public void setData(SimpleReplyEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
