/*
 * Horizontal slip module of view type 213 whose inner adapter is a PaiHotAdapter. The slip base
 * inflates the layout and wires the horizontal list with the shared pool, so this class only
 * supplies the adapter and binds the title bar and the item list from its entity.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.activity.infoflow.paihot.PaiHotAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiHotEntity;

/**
 * 本地圈热门模块（213）：可选标题栏，下面是横向滑动的热门动态图片。
 */
public class InfoFlowPaiHotCell extends InfoFlowSlipCell<PaiHotAdapter> {
    private InfoFlowPaiHotEntity entity;

    public InfoFlowPaiHotCell(Context context, InfoFlowPaiHotEntity entity, RecyclerView.RecycledViewPool viewPool) {
        super(context, viewPool, 213);
        this.entity = entity;
    }

    @Override
    protected PaiHotAdapter createAdapter(Context context) {
        return new PaiHotAdapter(context);
    }

    @Override
    protected void bind(SlipHolder<PaiHotAdapter> holder) {
        bindTitle(holder, entity.getShow_title(), entity.getTitle(), entity.getDirect(), entity.getNeed_login());
        holder.adapter.setItems(entity.getItems());
    }
}
