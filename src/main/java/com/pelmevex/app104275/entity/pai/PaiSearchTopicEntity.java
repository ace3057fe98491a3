/*
 * Pairs an int ret with a list of DataEntity items, each holding icon, id, name and num_str as
 * Strings; accessors only store and return fields.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiSearchTopicEntity implements Serializable {
    /**
     * Null until setData runs; an empty list and null are separate states.
     */
    private List<PaiSearchTopicEntity.DataEntity> data;
    private int ret;

    public List<PaiSearchTopicEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<PaiSearchTopicEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Has the same field names as PaiNewTopicEntity.DataEntity, except that is_follow is missing
     * and id is a String here. The two types therefore cannot be swapped for each other.
     */
    public static class DataEntity implements Serializable {
        private String icon;
        private String id;
        private String name;
        private String num_str;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }
    }
}
