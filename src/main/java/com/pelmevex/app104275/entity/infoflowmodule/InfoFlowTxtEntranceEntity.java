/*
 * Wraps a list of entries whose type, ItemsBean, adds nothing to
 * InfoFlowRollNoticeEntity.DataEntity, so each entry has exactly its fields and serialization
 * behaviour.
 */
package com.pelmevex.app104275.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowTxtEntranceEntity implements Serializable {
    private List<InfoFlowTxtEntranceEntity.ItemsBean> items;

    public List<InfoFlowTxtEntranceEntity.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<InfoFlowTxtEntranceEntity.ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean extends InfoFlowRollNoticeEntity.DataEntity {
    }
}
