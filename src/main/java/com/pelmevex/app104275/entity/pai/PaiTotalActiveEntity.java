/*
 * Pairs an int ret with a list of DataEntity items whose fields all come from
 * InfoFlowFriendRecommendEntity.
 */
package com.pelmevex.app104275.entity.pai;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowFriendRecommendEntity;

import java.io.Serializable;
import java.util.List;

public class PaiTotalActiveEntity implements Serializable {
    private List<PaiTotalActiveEntity.DataEntity> data;
    private int ret;

    public List<PaiTotalActiveEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<PaiTotalActiveEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Adds no members, so each item has exactly the state and methods it inherits from
     * InfoFlowFriendRecommendEntity while keeping a distinct type.
     */
    public static class DataEntity extends InfoFlowFriendRecommendEntity {
    }
}
