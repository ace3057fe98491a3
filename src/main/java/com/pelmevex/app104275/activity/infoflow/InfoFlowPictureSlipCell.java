/*
 * Picture slip module of view type 202, built on the shared slip base with a PictureSlipAdapter.
 * Binding fills the optional title bar and hands the items to the adapter together with a flag
 * derived from show_layer.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureSlipEntity;

/**
 * 图片横滑模块（202）：可选标题栏，下面是横向滑动的图片；show_layer 为 0 时图片上不加文字遮罩。
 */
public class InfoFlowPictureSlipCell extends InfoFlowSlipCell<PictureSlipAdapter> {
    private InfoFlowPictureSlipEntity entity;

    public InfoFlowPictureSlipCell(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool viewPool) {
        super(context, viewPool, 202);
        this.entity = entity;
    }

    @Override
    protected PictureSlipAdapter createAdapter(Context context) {
        return new PictureSlipAdapter(context);
    }

    @Override
    protected void bind(SlipHolder<PictureSlipAdapter> holder) {
        bindTitle(holder, entity.getShow_title(), entity.getTitle(), entity.getDirect(), entity.getNeed_login());
        // The flag is true exactly when show_layer is 0; for example, show_layer 1 passes false.
        holder.adapter.setItems(entity.getItems(), entity.getShow_layer() == 0);
    }
}
