/*
 * Wraps an int ret and a DataEntity that holds a List of GroupInformData, read through
 * getData().getList(). Both data and list stay null until they are set, and the list is kept by
 * reference, not copied.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupInformEntity implements Serializable {
    private GroupInformEntity.DataEntity data;
    private int ret;

    public GroupInformEntity.DataEntity getData() {
        return data;
    }

    public void setData(GroupInformEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private List<GroupInformData> list;

        public List<GroupInformData> getList() {
            return list;
        }

        public void setList(List<GroupInformData> list) {
            this.list = list;
        }
    }
}
