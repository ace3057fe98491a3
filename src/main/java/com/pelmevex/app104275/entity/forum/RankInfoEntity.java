/*
 * Wraps a DataEntity whose single field is a list of RankDetailEntity rows, plus a ret int. Both
 * object levels start null and ret starts at 0, so reaching the rows means null-checking getData()
 * and then getList().
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class RankInfoEntity implements Serializable {
    private RankInfoEntity.DataEntity data;
    private int ret;

    public RankInfoEntity.DataEntity getData() {
        return data;
    }

    public void setData(RankInfoEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }
    }
}
