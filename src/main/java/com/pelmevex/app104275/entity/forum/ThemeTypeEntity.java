/*
 * Holds a required int and a list of TypesBean entries. The outer class is a plain Serializable
 * bean and not a Model. Each TypesBean extends ActiveAndroid Model and is mapped to the TypesBean
 * table, with the columns fid, pid, required, select, typeid, typename and uid. Only the list
 * entries can be stored as rows that way, not the outer object.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;
import java.util.List;

public class ThemeTypeEntity implements Serializable {
    private int required;
    private List<ThemeTypeEntity.TypesBean> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<ThemeTypeEntity.TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<ThemeTypeEntity.TypesBean> types) {
        this.types = types;
    }

    /**
     * Each annotated field maps to the column named in its annotation. fid, pid and uid are
     * Strings, while typeid and required are ints.
     */
    @Table(name = "TypesBean")
    public static class TypesBean extends Model implements Serializable {
        @Column(name = "fid")
        private String fid;
        @Column(name = "pid")
        private String pid;
        @Column(name = "required")
        private int required;
        /**
         * select defaults to false. setSelect changes only this object in memory, and the stored
         * row takes the new value only when the caller saves it through Model.
         */
        @Column(name = "select")
        private boolean select;
        @Column(name = "typeid")
        private int typeid;
        @Column(name = "typename")
        private String typename;
        @Column(name = "uid")
        private String uid;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
