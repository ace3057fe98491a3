/*
 * Wraps an int ret and a list of BadMan records, each carrying an avatar, a nickname, a user_id
 * and a remove flag. getData returns the stored list rather than a copy, and BadMan is mutable, so
 * the remove flag can be toggled on entries while they sit in that list.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class BlackListEntity implements Serializable {
    /**
     * Null until setData is called, so iterating over getData() needs a null check.
     */
    private List<BlackListEntity.BadMan> data;
    private int ret;

    public List<BlackListEntity.BadMan> getData() {
        return data;
    }

    public void setData(List<BlackListEntity.BadMan> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class BadMan implements Serializable {
        private String avatar;
        private String nickname;
        /**
         * False by default for each new BadMan.
         */
        private boolean remove;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isRemove() {
            return remove;
        }

        public void setRemove(boolean remove) {
            this.remove = remove;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
