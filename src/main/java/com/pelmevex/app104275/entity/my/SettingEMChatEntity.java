/*
 * Holds a list of DataEntity items plus an int ret; each item has a name and two int fields, item
 * and is_ignore. All access is plain get and set.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class SettingEMChatEntity implements Serializable {
    private List<SettingEMChatEntity.DataEntity> data;
    private int ret;

    public List<SettingEMChatEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<SettingEMChatEntity.DataEntity> data) {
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
         * Defaults to 0 when never set; the class accepts any int, so values other than 0 and 1
         * are stored as given.
         */
        private int is_ignore;
        private int item;
        private String name;

        public int getIs_ignore() {
            return is_ignore;
        }

        public void setIs_ignore(int is_ignore) {
            this.is_ignore = is_ignore;
        }

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
