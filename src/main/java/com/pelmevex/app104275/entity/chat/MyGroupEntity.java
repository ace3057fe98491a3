/*
 * Wraps an int ret and a DataEntity whose list holds MyGroupData entries. Each entry has a cover,
 * desc, eid, an int gid, a name and an int status. MyGroupData sits inside MyGroupList, which
 * declares no fields or methods of its own and only supplies the qualified name used by the list
 * type. Entries are read through getData().getList(), and on a new object both steps need a null
 * check.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class MyGroupEntity implements Serializable {
    private MyGroupEntity.DataEntity data;
    private int ret;

    public MyGroupEntity.DataEntity getData() {
        return data;
    }

    public void setData(MyGroupEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private List<MyGroupEntity.MyGroupList.MyGroupData> list;

        public List<MyGroupEntity.MyGroupList.MyGroupData> getList() {
            return list;
        }

        public void setList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
            this.list = list;
        }
    }

    /**
     * DataEntity holds MyGroupData objects and never MyGroupList ones, so this outer class serves
     * only as a naming scope.
     */
    public static class MyGroupList implements Serializable {
        public static class MyGroupData implements Serializable {
            private String cover;
            private String desc;
            private String eid;
            /**
             * gid is an int and eid is a String. They are set independently, and nothing here ties
             * one to the other.
             */
            private int gid;
            private String name;
            private int status;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
