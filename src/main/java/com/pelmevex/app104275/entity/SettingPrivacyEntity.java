/*
 * Serializable holder whose data is a nested DataEntity carrying one boolean.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class SettingPrivacyEntity implements Serializable {
    /**
     * null until set, so getData().isIs_success() needs data present.
     */
    private SettingPrivacyEntity.DataEntity data;
    private int ret;

    public SettingPrivacyEntity.DataEntity getData() {
        return data;
    }

    public void setData(SettingPrivacyEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private boolean is_success;

        /**
         * Named from the field is_success with the bean "is" prefix for booleans.
         */
        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}
