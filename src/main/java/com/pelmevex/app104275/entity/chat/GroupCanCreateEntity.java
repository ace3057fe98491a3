/*
 * Wraps an int ret and a DataEntity whose three values, limit, max and now, are all Strings.
 * Compared as text they sort by character, so "10" comes before "9". A numeric check such as now
 * against max needs Integer.parseInt first, which throws NumberFormatException on null or
 * non-numeric text.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class GroupCanCreateEntity implements Serializable {
    private GroupCanCreateEntity.DataEntity data;
    private int ret;

    public GroupCanCreateEntity.DataEntity getData() {
        return data;
    }

    public void setData(GroupCanCreateEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private String limit;
        private String max;
        private String now;

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }
    }
}
