/*
 * Base for modules that show an optional title bar above a horizontal list of items. Subclasses
 * supply the inner adapter through createAdapter, called once for each inflated holder, and fill
 * the title and items in bind. This class inflates the shared layout, wires the inner RecyclerView
 * and sends each bind to the subclass.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;

/**
 * 横滑模块：可选标题栏，下面是横向滑动的一排条目（adapter 由子类给出，共用 viewPool）。
 */
public abstract class InfoFlowSlipCell<A extends RecyclerView.Adapter> extends InfoFlowTitledCell {
    /**
     * Pool handed in by the caller and set on every inner list this cell creates.
     */
    private RecyclerView.RecycledViewPool viewPool;

    InfoFlowSlipCell(Context context, RecyclerView.RecycledViewPool viewPool, int viewType) {
        super(context, viewType);
        this.viewPool = viewPool;
    }

    protected abstract A createAdapter(Context context);

    /**
     * 标题栏和横排条目
     */
    protected abstract void bind(SlipHolder<A> holder);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new adapter for each holder, so each inner list keeps its own items; later binds reuse
        // that adapter through the holder.
        return new SlipHolder<>(inflater.inflate(R.layout.item_picture_slip, parent, false), context, createAdapter(context), viewPool);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The unchecked cast relies on holders of this view type having been made by this same
        // onCreateViewHolder, so adapter is of type A.
        bind((SlipHolder<A>) viewHolder);
    }

    static class SlipHolder<A extends RecyclerView.Adapter> extends TitleHolder {
        RecyclerView listView;
        A adapter;

        SlipHolder(View itemView, Context context, A adapter, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            listView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.adapter = adapter;
            // The pool is set before the layout manager and adapter, so the list uses it from its
            // first layout.
            listView.setRecycledViewPool(viewPool);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            listView.setAdapter(adapter);
        }
    }
}
