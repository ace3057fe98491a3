/*
 * Wraps an int ret and one GroupDetailData that describes a group in full. It holds the int flags
 * can_search, is_admin and is_edit, the int counts num and max_num, and text for name, desc,
 * cover, notice, notice_at and qr_url. It also holds a list of member contacts. Every value is a
 * plain field, so an unset int reads 0 and an unset String reads null. All group values are
 * reached through getData(), which stays null until setData runs.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupDetailEntity implements Serializable {
    private GroupDetailEntity.GroupDetailData data;
    private int ret;

    public GroupDetailEntity.GroupDetailData getData() {
        return data;
    }

    public void setData(GroupDetailEntity.GroupDetailData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Declared static so it can be built and serialized on its own. Its users list uses
     * ContactsDetailEntity, the same element type as GroupMembersEntity.
     */
    public static class GroupDetailData implements Serializable {
        private int can_search;
        private String cover;
        private String desc;
        private int gid;
        private int is_admin;
        private int is_edit;
        private int max_num;
        private String name;
        private String notice;
        private String notice_at;
        /**
         * num and max_num are ints here, while the Group in GroupInfoEntity keeps num as a String.
         * Code that moves counts between the two must convert them.
         */
        private int num;
        private String qr_url;
        /**
         * Kept by reference, so the getter returns the stored list itself and edits made through
         * it change this object.
         */
        private List<ContactsDetailEntity> users;

        public int getCan_search() {
            return can_search;
        }

        public void setCan_search(int can_search) {
            this.can_search = can_search;
        }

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

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(int is_edit) {
            this.is_edit = is_edit;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice_at() {
            return notice_at;
        }

        public void setNotice_at(String notice_at) {
            this.notice_at = notice_at;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }
    }
}
