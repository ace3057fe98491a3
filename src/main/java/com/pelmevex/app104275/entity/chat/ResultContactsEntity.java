/*
 * Wraps one DataEntity and an int result code; the DataEntity keeps two separate
 * ContactsDetailEntity lists, fixed and list, that are never merged here.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class ResultContactsEntity implements Serializable {
    private ResultContactsEntity.DataEntity data;
    private int ret;

    public ResultContactsEntity.DataEntity getData() {
        return data;
    }

    public void setData(ResultContactsEntity.DataEntity data) {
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
         * Independent of list: a contact present in both lists is held twice, and either list may
         * be null while the other is set.
         */
        private List<ContactsDetailEntity> fixed;
        private List<ContactsDetailEntity> list;

        public List<ContactsDetailEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<ContactsDetailEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }
    }
}
