/*
 * Wraps one InfoFlowPaiEntity as a list item and defines equality by post id, so collection
 * lookups such as contains or remove treat two items for the same post as equal.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import com.pelmevex.app104275.base.adapter.entity.MultiItemEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;

public class PaiDynamicItem extends MultiItemEntity {

    private InfoFlowPaiEntity entity;

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }

    public void setEntity(InfoFlowPaiEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PaiDynamicItem){
            PaiDynamicItem other= (PaiDynamicItem) obj;
            // An item that is an ad or has no entity never equals anything, not even itself.
            if(other.getEntity() == null || getEntity() == null
                    || other.getEntity().getIs_ad() == 1 || getEntity().getIs_ad() == 1){
                return false;
            }else if(other.getEntity().getId()==getEntity().getId()){
                return true;
            }
            return false;
        }
        return false;
    }
}
