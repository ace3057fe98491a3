/*
 * Pairs a ret int with a list of ForumListActivityEntity.DataEntity.ThreadEntity items, a type
 * resolved from this package since there is no import. The data list is null until set and is
 * returned exactly as stored.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ResultForumPlateEntity implements Serializable {
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> data;
    private int ret;

    public List<ForumListActivityEntity.DataEntity.ThreadEntity> getData() {
        return data;
    }

    public void setData(List<ForumListActivityEntity.DataEntity.ThreadEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
