/*
 * Holds one response describing a service account: a status code ret, a text, and a DataEntity
 * with the account's profile, its menu tree and its pushed messages. The fields are public, and
 * each getter and setter reads or writes that same field directly, so code can use either path and
 * see the same state. Nothing is initialized, so data and text stay null until assigned.
 */
package com.pelmevex.app104275.entity.chat.service;

import java.util.List;

public class ServiceDetailEntity {

    public DataEntity data;
    public int ret;
    public String text;

    public DataEntity getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Carries the profile fields plus two lists. menu holds ServiceMenuEntity nodes that can nest
     * through their own child lists. message holds ServiceMessageEntity entries, each with its own
     * ServiceItemEntity items.
     */
    public static class DataEntity {

        /**
         * Int flags such as isFollow and ignoreNotice default to 0 when never set, the same value
         * an explicit 0 gives, so an unset flag cannot be told apart from a 0.
         */
        public int isFollow;
        public int uid;
        public String username;
        public String desc;
        public String avatar;
        public int followers;
        public int pushCount;
        public int serviceId;
        public int ignoreNotice;
        /**
         * Has no initializer, so menu and message are null until set, and a loop over either needs
         * a null check first.
         */
        public List<ServiceMenuEntity> menu;
        public List<ServiceMessageEntity> message;

        public String getAvatar() {
            return avatar;
        }

        public String getDesc() {
            return desc;
        }

        public int getFollowers() {
            return followers;
        }

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public List<ServiceMenuEntity> getMenu() {
            return menu;
        }

        public List<ServiceMessageEntity> getMessage() {
            return message;
        }

        public int getPushCount() {
            return pushCount;
        }

        public int getServiceId() {
            return serviceId;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setMenu(List<ServiceMenuEntity> menu) {
            this.menu = menu;
        }

        public void setMessage(List<ServiceMessageEntity> message) {
            this.message = message;
        }

        public void setPushCount(int pushCount) {
            this.pushCount = pushCount;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }
}
