/*
 * Adapter for lists that mix row kinds. Each item's MultiItemEntity.getItemType becomes the view
 * type, and addItemType maps that type to the layout used when holders are created. The untyped
 * convert inherited from the base class casts each item and forwards it to the typed convert.
 */
package com.pelmevex.app104275.base.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelmevex.app104275.base.adapter.entity.MultiItemEntity;

import java.util.List;

public abstract class MultiItemTypeAdapter<T extends MultiItemEntity> extends BaseRecyclerAdapter {


    private SparseArray<Integer> layoutIdMap;

    public MultiItemTypeAdapter(List data) {
        super(data);
    }

    @Override
    protected int getItemType(int position) {
        return ((MultiItemEntity) data.get(position)).getItemType();
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createLayoutViewHolder(parent, getLayoutId(viewType));
    }

    /**
     * Every type must be registered first: a missing map or type yields a null Integer, and
     * unboxing it throws.
     */
    private int getLayoutId(int type) {
        return layoutIdMap.get(type);
    }

    /**
     * Don't invoke it.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convert(holder, (T) item);
    }

    protected abstract void convert(BaseViewHolder holder, T item);


    protected void addItemType(int type, int layoutResId) {
        if (layoutIdMap == null) {
            layoutIdMap = new SparseArray<>();
        }
        layoutIdMap.put(type, layoutResId);
    }
}
