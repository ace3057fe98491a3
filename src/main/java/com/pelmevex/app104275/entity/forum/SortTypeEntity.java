/*
 * Describes one sort type as a name, a sortid and a list of DataBean field descriptors. Each
 * DataBean carries an identifier, name, desc and type, a kindid, a required int, a maxlength kept
 * as a String and a list of MultiLevelEntity options. The class only stores and returns these
 * values. Its getters return the stored list references, so changes made through them alter this
 * object.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortTypeEntity implements Serializable {
    private List<SortTypeEntity.DataBean> data;
    private String name;
    private int sortid;

    public List<SortTypeEntity.DataBean> getData() {
        return data;
    }

    public void setData(List<SortTypeEntity.DataBean> data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    /**
     * A single field descriptor; every String here is null and every int is 0 until its setter
     * runs.
     */
    public static class DataBean implements Serializable {
        private String desc;
        private String identifier;
        private int kindid;
        /**
         * maxlength is a String, not a number, so a caller that needs a length must parse it and
         * must handle null when it was never set.
         */
        private String maxlength;
        private String name;
        /**
         * required is an int flag rather than a boolean, and an unset value reads as 0.
         */
        private int required;
        /**
         * The options for this field, each a MultiLevelEntity; the list is null until setSelect is
         * called.
         */
        private List<MultiLevelEntity> select;
        private String type;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public void setMaxlength(String maxlength) {
            this.maxlength = maxlength;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
