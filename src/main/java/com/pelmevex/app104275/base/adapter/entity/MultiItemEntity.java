package com.pelmevex.app104275.base.adapter.entity;

/**
 * An item of a MultiItemTypeAdapter: its view type picks the row layout.
 */
public abstract class MultiItemEntity {

    protected int itemType;

    public int getItemType() {
        return itemType;
    }
}
