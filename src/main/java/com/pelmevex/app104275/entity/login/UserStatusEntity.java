/*
 * Wraps an int ret and a DataEntity holding a single int login_status, both as mutable
 * Serializable beans.
 */
package com.pelmevex.app104275.entity.login;

import java.io.Serializable;

public class UserStatusEntity implements Serializable {
    private UserStatusEntity.DataEntity data;
    private int ret;

    public UserStatusEntity.DataEntity getData() {
        return data;
    }

    public void setData(UserStatusEntity.DataEntity data) {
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
         * This is a primitive int, so a value that was never set reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        private int login_status;

        public int getLogin_status() {
            return login_status;
        }

        public void setLogin_status(int login_status) {
            this.login_status = login_status;
        }
    }
}
