/*
 * Wraps an int ret and a DataEntity whose only content is an avatar_url string, both held in
 * mutable Serializable beans.
 */
package com.pelmevex.app104275.entity.login;

import java.io.Serializable;

public class UserDefaultAvatarEntity implements Serializable {
    /**
     * Null until setData runs, so reading the URL through getData().getAvatar_url() needs a null
     * check first.
     */
    private UserDefaultAvatarEntity.DataEntity data;
    private int ret;

    public UserDefaultAvatarEntity.DataEntity getData() {
        return data;
    }

    public void setData(UserDefaultAvatarEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
