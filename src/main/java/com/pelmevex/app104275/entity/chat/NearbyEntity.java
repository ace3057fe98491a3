/*
 * Holds a list of nearby users together with an int result code; each DataEntity entry carries one
 * user's avatar, distance, last-seen time, sign, id and name, all as plain strings. The classes
 * only store what a caller sets: nothing is computed or checked, and data stays null until setData
 * is called.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class NearbyEntity implements Serializable {
    /**
     * Null until set; getData returns this same list, not a copy, so a caller's edits are seen by
     * every other holder of this entity.
     */
    private List<NearbyEntity.DataEntity> data;
    private int ret;

    public List<NearbyEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<NearbyEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private String avatar;
        /**
         * Kept as text, not a number, so sorting or comparing by distance needs parsing first, and
         * a null or non-numeric value is not guarded against here.
         */
        private String distance;
        private String last_time;
        private String sign;
        private String user_id;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
