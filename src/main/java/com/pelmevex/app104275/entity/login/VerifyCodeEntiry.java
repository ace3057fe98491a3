/*
 * Wraps an int ret and a DataEntity whose only field is an int named open, the same ret-plus-data
 * shape the other login beans use.
 */
package com.pelmevex.app104275.entity.login;

import java.io.Serializable;

public class VerifyCodeEntiry implements Serializable {
    private VerifyCodeEntiry.DataEntity data;
    private int ret;

    public VerifyCodeEntiry.DataEntity getData() {
        return data;
    }

    public void setData(VerifyCodeEntiry.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * Reads as 0 until setOpen is called.
         */
        private int open;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
