/*
 * Holds one BaseSettingDataEntity and an int ret as plain serializable fields with no checks; data
 * stays null and ret stays 0 until their setters run.
 */
package com.pelmevex.app104275.entity.home;

import java.io.Serializable;

public class BaseSettingEntity implements Serializable {
    private BaseSettingDataEntity data;
    private int ret;

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
