/*
 * Binds the hot video items inside the module's horizontal list, one cell per ItemsBean, and turns
 * the final cell into a "more" tile. It keeps the owning InfoFlowHotVideoAdapter and the module
 * position so that ItemClickListener can reach the module entity and report statistics. The static
 * accessors give that listener the adapter's data list and context.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowHotVideoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;
import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder;

import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.StringUtils;

import java.util.List;

public class ItemsAdapter extends BaseQuickAdapter<InfoFlowHotVideoEntity.ItemsBean, BaseViewHolder> {
    final InfoFlowHotVideoAdapter adapter;
    final int position;

    public ItemsAdapter(InfoFlowHotVideoAdapter infoFlowHotVideoAdapter, int item_info_flow_hot_video_item, List<InfoFlowHotVideoEntity.ItemsBean> items, int i) {
        super(item_info_flow_hot_video_item, items);
        this.adapter = infoFlowHotVideoAdapter;
        this.position = i;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, final InfoFlowHotVideoEntity.ItemsBean bean) {
        // Concatenation turns like_num into a String for setText.
        holder.setText(R.id.rv_dian_zan, bean.like_num + "");
        holder.setText(R.id.content, bean.content);
        // An item with an empty cover hides the image view entirely instead of loading nothing
        // into it.
        if (StringUtils.isEmpty(bean.cover)) {
            holder.getView(R.id.simpleDraweeView).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.simpleDraweeView).setVisibility(View.VISIBLE);
            ImageLoader.load((SimpleDraweeView) holder.getView(R.id.simpleDraweeView), bean.cover + "");
        }

        // A new listener carrying this bean is made on every bind, so a recycled cell always
        // clicks through to the bean it is showing now.
        holder.getConvertView().setOnClickListener(new ItemClickListener(this, bean));

        // the last item is shown as the "more" entry
        if (getItemList(this).indexOf(bean) == getBeans(this).size() - 1) {
            holder.setVisible(R.id.rl_more, true);
            holder.setVisible(R.id.rv_dian_zan, false);
            holder.setVisible(R.id.content, false);
            holder.getView(R.id.v_zhe_zhao).setVisibility(View.VISIBLE);
        } else {
            holder.setVisible(R.id.rl_more, false);
            holder.setVisible(R.id.rv_dian_zan, true);
            holder.setVisible(R.id.content, true);
            holder.getView(R.id.v_zhe_zhao).setVisibility(View.GONE);
        }
    }

    /**
     * getItemList and getBeans both return mData, so the last-item checks compare an index in a
     * list with the size of that same list.
     */
    static List getItemList(ItemsAdapter itemsAdapter) {
        return itemsAdapter.mData;
    }

    static List getBeans(ItemsAdapter itemsAdapter) {
        return itemsAdapter.mData;
    }

    static Context getContext(ItemsAdapter itemsAdapter) {
        return itemsAdapter.mContext;
    }

    static Context getHostContext(ItemsAdapter itemsAdapter) {
        return itemsAdapter.mContext;
    }
}
