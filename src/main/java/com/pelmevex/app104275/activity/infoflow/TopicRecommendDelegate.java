/*
 * Supplies the sliding topic cell of type 212 the same way as the section cell. The base cell
 * obtains the adapter from createAdapter. bind then fills the title bar from the entity's
 * show_title, title, direct and need_login values and passes the items to the adapter with false
 * as the second argument.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTopicRecommendEntity;

/**
 * 话题推荐模块（212）：可选标题栏，下面是横向滑动的话题卡片。
 */
public class TopicRecommendDelegate extends InfoFlowSlipCell<TopicRecommendAdapter> {
    private InfoFlowTopicRecommendEntity entity;

    public TopicRecommendDelegate(Context context, InfoFlowTopicRecommendEntity entity, RecyclerView.RecycledViewPool viewPool) {
        super(context, viewPool, 212);
        this.entity = entity;
    }

    @Override
    protected TopicRecommendAdapter createAdapter(Context context) {
        return new TopicRecommendAdapter(context);
    }

    @Override
    protected void bind(SlipHolder<TopicRecommendAdapter> holder) {
        bindTitle(holder, entity.getShow_title(), entity.getTitle(), entity.getDirect(), entity.getNeed_login());
        holder.adapter.setItems(entity.getItems(), false);
    }
}
