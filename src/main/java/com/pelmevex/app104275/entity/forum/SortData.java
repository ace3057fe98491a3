/*
 * Holds one group with a name, a kindid and a sortid, plus a list of DataEntity options under
 * select. Both levels are plain Serializable beans with no logic, so every nested entry must also
 * stay Serializable for the whole group to serialize.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortData implements Serializable {
    private int kindid;
    private String name;
    /**
     * In the outer class, select is the list of options, while in DataEntity the same name is a
     * boolean flag, so the two setSelect methods take different types.
     */
    private List<SortData.DataEntity> select;
    private int sortid;

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SortData.DataEntity> getSelect() {
        return select;
    }

    public void setSelect(List<SortData.DataEntity> select) {
        this.select = select;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    /**
     * One option in the group, with its own kindid and sortid and a select flag that reads false
     * until setSelect(true) is called.
     */
    public static class DataEntity implements Serializable {
        private String content;
        private boolean select;
        private int kindid;
        private int sortid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }
    }
}
