/*
 * Shows a module as a single row that holds a title bar and a horizontally scrolling list of
 * pictures. The constructor keeps the module entity and a RecycledViewPool supplied by the caller.
 * Each created holder wires its inner RecyclerView to that pool and to its own PictureSlipAdapter.
 * bindModuleData then builds the title-bar config from the entity and pushes the items, a layer
 * flag, offsetTotal and the style into the inner adapter.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.BaseModuleTopView;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureSlipEntity;

import com.pelmevex.app104275.base.adapter.animation.ItemAnimation;
import com.pelmevex.app104275.base.adapter.animation.DefaultItemAnimation;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 图片滑动列表
 */
public class InfoFlowPictureSlipAdapter extends QfModuleAdapter<InfoFlowPictureSlipEntity, InfoFlowPictureSlipAdapter.PictureSlipViewHolder> {
    public ItemAnimation animation;
    /**
     * getItemCount returns this value, and the constructor sets it to 1 so the module is one row.
     */
    public int itemCount = 0;
    public Context context;
    public InfoFlowPictureSlipEntity data;
    /**
     * Handed to every inner picture list, so picture item views can be reused across holders that
     * share the pool.
     */
    public RecyclerView.RecycledViewPool viewPool;
    public LayoutInflater inflater;

    public InfoFlowPictureSlipAdapter(Context context, InfoFlowPictureSlipEntity data, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.animation = new DefaultItemAnimation();
        this.itemCount = 1;
        this.data = data;
        this.viewPool = viewPool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemAnimation getItemAnimation() {
        return animation;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type, 202, for the module row.
        return 202;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public PictureSlipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_flow_new_module_template, parent, false);
        return new PictureSlipViewHolder(view, context, viewPool);
    }

    @Override
    public void bindModuleData(@NonNull PictureSlipViewHolder holder, int position, int offsetTotal) {
        LogUtil.d("wxq", "position========" + position);
        LogUtil.d("wxq", "offsetTotal========" + offsetTotal + "getAdapterPosition========" + holder.getAdapterPosition() + "getLayoutPosition========" + holder.getLayoutPosition());
        BaseModuleTopView moduleTopView = holder.topView;
        ModuleTopConfig.Builder builder = new ModuleTopConfig.Builder();
        builder.setTitle(data.getTitle());
        builder.setShowTitle(data.getShow_title());
        builder.setDescStatus(data.getDesc_status());
        builder.setDescContent(data.getDesc_content());
        builder.setDescDirect(data.getDirect());
        ModuleTopConfig moduleTopConfig = builder.build();
        moduleTopView.setConfig(moduleTopConfig);


        // The second argument is true only when show_layer is 0. offsetTotal is passed through
        // unchanged.
        holder.pictureAdapter.setData(data.getItems(), data.getShow_layer() == 0, offsetTotal);
        holder.pictureAdapter.setStyle(data.getStyle());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PictureSlipViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogUtil.d("onViewAttachedToWindow", "=================================");
    }

    @Override
    public InfoFlowPictureSlipEntity getModuleData() {
        return data;
    }

    /**
     * An inner, non-static class, because adjustRecyclerView reads the enclosing adapter's context
     * field (the constructor parameter is not in scope there).
     */
    public class PictureSlipViewHolder extends RecyclerView.ViewHolder {
        public ClassicModuleTopView topView;
        public RecyclerView recyclerView;
        public PictureSlipAdapter pictureAdapter;

        public PictureSlipViewHolder(@NonNull View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            topView = itemView.findViewById(R.id.top);
            recyclerView = itemView.findViewById(R.id.rv_normal);
            pictureAdapter = new PictureSlipAdapter(context);
            // The shared pool is attached before the layout manager and adapter, so the first
            // items can already come from it.
            recyclerView.setRecycledViewPool(viewPool);
            // Horizontal and not reversed, so items run left to right and scroll sideways.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(pictureAdapter);
            adjustRecyclerView(recyclerView);
        }

        public final void adjustRecyclerView(RecyclerView recyclerView) {
            // Only the right padding is cleared, so pictures can scroll up to the right edge while
            // the left, top and bottom padding stay.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
            // The cast requires rv_normal to sit directly in a ConstraintLayout; any other parent
            // throws ClassCastException here.
            ViewGroup.MarginLayoutParams lp2 = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            // A 15 dp bottom margin, converted to pixels for this screen's density.
            lp2.bottomMargin = ScreenUtil.dp2px(context, 15.0f);
            recyclerView.setLayoutParams(lp2);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

    }
}
