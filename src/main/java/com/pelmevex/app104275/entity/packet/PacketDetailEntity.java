/*
 * Holds one detail record under data plus an int ret. DataBean carries an amount, an avatar and
 * username, message strings, a type, and a users list of UsersBean entries; each entry has its own
 * amount, avatar, lucky value, nickname, time and user id. All three classes are plain
 * serializable holders: setters store what they are given and getters return it, with no totals,
 * checks or copies.
 */
package com.pelmevex.app104275.entity.packet;

import java.io.Serializable;
import java.util.List;

public class PacketDetailEntity implements Serializable {
    private PacketDetailEntity.DataBean data;
    private int ret;

    public PacketDetailEntity.DataBean getData() {
        return data;
    }

    public void setData(PacketDetailEntity.DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataBean implements Serializable {
        /**
         * amt is a String here and in UsersBean, so adding or comparing amounts needs parsing, and
         * sorting them as text puts "10.00" before "9.00".
         */
        private String amt;
        private String avatar;
        private String bottom;
        private String msg;
        private String summary;
        /**
         * An int that defaults to 0 when never set; any int is accepted.
         */
        private int type;
        private String user_id;
        private String username;
        /**
         * Kept by reference and null until setUsers runs; serializing DataBean writes each
         * UsersBean in the list.
         */
        private List<PacketDetailEntity.DataBean.UsersBean> users;

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public List<PacketDetailEntity.DataBean.UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<PacketDetailEntity.DataBean.UsersBean> users) {
            this.users = users;
        }

        /**
         * Static nested inside DataBean, and named PacketDetailEntity.DataBean.UsersBean from
         * outside this file.
         */
        public static class UsersBean implements Serializable {
            private String amt;
            private String avatar;
            /**
             * An int, not a boolean, so it can hold values besides 0 and 1; it defaults to 0 when
             * unset.
             */
            private int lucky;
            private String nickname;
            private String time;
            /**
             * user_id is a String, matching DataBean.user_id, so the two can be compared with
             * equals without conversion.
             */
            private String user_id;

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getLucky() {
                return lucky;
            }

            public void setLucky(int lucky) {
                this.lucky = lucky;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
