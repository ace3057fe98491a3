/*
 * Wraps a list of reward-balance entries with an int ret. Each MyRewardBalanceData keeps an
 * amount, a user name, avatar and vip value, a description, a date and a source reference, all
 * stored and returned as given. Both classes are Serializable.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class MyRewardBalanceEntity implements Serializable {
    /**
     * The list reference is kept as passed in, so changing the list after setData changes what
     * getData returns; it is null until set.
     */
    private List<MyRewardBalanceEntity.MyRewardBalanceData> data;
    private int ret;

    public List<MyRewardBalanceEntity.MyRewardBalanceData> getData() {
        return data;
    }

    public void setData(List<MyRewardBalanceEntity.MyRewardBalanceData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyRewardBalanceData implements Serializable {
        /**
         * amount is a String and is never parsed here; summing balances needs conversion by the
         * caller, which must handle null or non-numeric text.
         */
        private String amount;
        private String avatar;
        private String date;
        private String desc;
        private String sourceid;
        private String sourcelink;
        /**
         * sourcetype and vip are ints that read 0 when unset and are not interpreted anywhere in
         * this class; sourcetype sits beside the String sourceid and sourcelink that identify the
         * source.
         */
        private int sourcetype;
        private String username;
        private int vip;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSourceid() {
            return sourceid;
        }

        public void setSourceid(String sourceid) {
            this.sourceid = sourceid;
        }

        public String getSourcelink() {
            return sourcelink;
        }

        public void setSourcelink(String sourcelink) {
            this.sourcelink = sourcelink;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }
}
