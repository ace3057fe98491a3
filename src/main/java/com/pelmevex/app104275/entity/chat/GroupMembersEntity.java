/*
 * Wraps an int ret and a DataEntity that holds an int is_end and a List of ContactsDetailEntity
 * users. GroupDetailEntity and GroupSelectContactsEntity use the same contact type.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupMembersEntity implements Serializable {
    private GroupMembersEntity.DataEntity data;
    private int ret;

    public GroupMembersEntity.DataEntity getData() {
        return data;
    }

    public void setData(GroupMembersEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * is_end is an int, not a boolean, so any test on it compares numbers, and an unset value
         * reads 0.
         */
        private int is_end;
        private List<ContactsDetailEntity> users;

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }
    }
}
