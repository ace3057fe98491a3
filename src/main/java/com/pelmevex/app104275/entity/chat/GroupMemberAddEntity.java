/*
 * Wraps an int ret and a DataEntity that has an int result, a String text and a List<Integer>
 * called cancel_uids, all read through getData().
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupMemberAddEntity implements Serializable {
    private GroupMemberAddEntity.DataEntity data;
    private int ret;

    public GroupMemberAddEntity.DataEntity getData() {
        return data;
    }

    public void setData(GroupMemberAddEntity.DataEntity data) {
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
         * The list holds boxed Integers. A null element used where an int is expected, as in int
         * id = list.get(0), throws NullPointerException when it is unboxed.
         */
        private List<Integer> cancel_uids;
        /**
         * result is a primitive int, so an unset value and an explicit 0 read the same.
         */
        private int result;
        private String text;

        public List<Integer> getCancel_uids() {
            return cancel_uids;
        }

        public void setCancel_uids(List<Integer> cancel_uids) {
            this.cancel_uids = cancel_uids;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
