/*
 * Serializable holder of an int ret, a text and a nested DataEntity. DataEntity has strings for
 * avatar, msg, text and username and ints for pid, status and uid, with no logic.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class SharePacketEntity implements Serializable {
    /**
     * null until set; callers reach the nested fields only through it.
     */
    private SharePacketEntity.DataEntity data;
    private int ret;
    /**
     * The outer text is separate from DataEntity's own text field; each has its own getter.
     */
    private String text;

    public SharePacketEntity.DataEntity getData() {
        return data;
    }

    public void setData(SharePacketEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class DataEntity implements Serializable {
        private String avatar;
        private String msg;
        /**
         * pid, status and uid are ints here, so unset values read as 0.
         */
        private int pid;
        private int status;
        private String text;
        private int uid;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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
