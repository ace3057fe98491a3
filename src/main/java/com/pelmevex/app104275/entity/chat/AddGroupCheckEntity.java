/*
 * Wraps an int ret, an int text and one nested DataEntity, and all three stay 0 or null until set.
 * DataEntity carries six plain values, which callers read through getData() and then its getters.
 * Callers must check getData() for null before reading them.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class AddGroupCheckEntity implements Serializable {
    private AddGroupCheckEntity.DataEntity data;
    private int ret;
    /**
     * Here text is an int, while SimpleReplyEntity and CanAddGroupEntity keep text as a String.
     * Code that handles these reply types together cannot treat the field the same way for all of
     * them.
     */
    private int text;

    public AddGroupCheckEntity.DataEntity getData() {
        return data;
    }

    public void setData(AddGroupCheckEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    /**
     * Declared static so it can be created and serialized without an outer instance.
     */
    public static class DataEntity implements Serializable {
        private String group_name;
        private String reason;
        private int status;
        private String time;
        private int uid;
        private String username;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
