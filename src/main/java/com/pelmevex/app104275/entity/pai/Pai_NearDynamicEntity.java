/*
 * Pairs an int ret with a list of InfoFlowPaiEntity items. getData returns null until setData is
 * called, and there is no other logic.
 */
package com.pelmevex.app104275.entity.pai;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import java.io.Serializable;
import java.util.List;

public class Pai_NearDynamicEntity implements Serializable {
    private List<InfoFlowPaiEntity> data;
    private int ret;

    public List<InfoFlowPaiEntity> getData() {
        return data;
    }

    public void setData(List<InfoFlowPaiEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
