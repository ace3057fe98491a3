/*
 * Wraps an int ret around two nested levels, DataEntity and then Group. Group holds a group's
 * cover, desc, eid and name, a String num, and two int flags, is_close and is_max. Reading a value
 * takes getData().getGroup() and then the field getter. Either step returns null if its setter was
 * never called, so each level needs a null check.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class GroupInfoEntity implements Serializable {
    private GroupInfoEntity.DataEntity data;
    private int ret;

    public GroupInfoEntity.DataEntity getData() {
        return data;
    }

    public void setData(GroupInfoEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Holds only the group reference and sits as a layer between the wrapper and Group.
     */
    public static class DataEntity implements Serializable {
        private GroupInfoEntity.DataEntity.Group group;

        public GroupInfoEntity.DataEntity.Group getGroup() {
            return group;
        }

        public void setGroup(GroupInfoEntity.DataEntity.Group group) {
            this.group = group;
        }

        public static class Group implements Serializable {
            private String cover;
            private String desc;
            private String eid;
            /**
             * The int flags read 0 when they are unset.
             */
            private int is_close;
            private int is_max;
            private String name;
            /**
             * num is a String, so arithmetic on it needs Integer.parseInt, which throws
             * NumberFormatException for null or non-numeric text.
             */
            private String num;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getIs_close() {
                return is_close;
            }

            public void setIs_close(int is_close) {
                this.is_close = is_close;
            }

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
