/*
 * Supplies a horizontally sliding info-flow cell of type 214. The base cell gets its adapter from
 * createAdapter and later calls bind. bind fills the optional title bar from the entity and hands
 * the entity's items to the adapter. The entity is fixed at construction and read again on every
 * bind.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSectionRecommendEntity;

/**
 * 版块推荐模块（214）：可选标题栏，下面是横向滑动的版块（至少 3 个，由调用方保证）。
 */
public class SectionRecommendDelegate extends InfoFlowSlipCell<SectionRecommendAdapter> {
    private InfoFlowSectionRecommendEntity entity;

    public SectionRecommendDelegate(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool viewPool) {
        super(context, viewPool, 214);
        this.entity = entity;
    }

    @Override
    protected SectionRecommendAdapter createAdapter(Context context) {
        return new SectionRecommendAdapter(context);
    }

    @Override
    protected void bind(SlipHolder<SectionRecommendAdapter> holder) {
        bindTitle(holder, entity.getShow_title(), entity.getTitle(), entity.getDirect(), entity.getNeed_login());
        holder.adapter.setItems(entity.getItems());
    }
}
