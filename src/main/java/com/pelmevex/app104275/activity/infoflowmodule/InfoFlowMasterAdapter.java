/*
 * Shows the master recommendation module as one row: a header view above a horizontal RecyclerView
 * driven by MasterRecommendAdapter. The constructor prepares what later calls reuse: a single
 * LinearLayoutHelper, an item count of one and a LayoutInflater built from the context. Each
 * MasterViewHolder wires its inner list once. onBindViewHolderWithOffset then refreshes the header
 * config from the entity and hands the entity's items and the offset to that holder's existing
 * adapter.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.BaseModuleTopView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMasterEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;

public class InfoFlowMasterAdapter extends QfModuleAdapter<InfoFlowMasterEntity, InfoFlowMasterAdapter.MasterViewHolder> {

    public Context context;

    /**
     * Starts at 0 and is set to 1 in the constructor, so getItemCount returns 1 for any instance
     * built through it; setting it back to 0 would hide the module.
     */
    public int itemCount = 0;

    /**
     * Created once in the constructor and returned by every a() call, unlike the module adapters
     * that make a new LinearLayoutHelper each time.
     */
    public LayoutHelper layoutHelper;
    /**
     * Created once from the constructor's context and reused by every onCreateViewHolder call.
     */
    public LayoutInflater inflater;

    public InfoFlowMasterEntity entity;

    public RecyclerView.RecycledViewPool pool;

    public InfoFlowMasterAdapter(final Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.pool = pool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
    

    @Override
    public void onBindViewHolderWithOffset(@NonNull MasterViewHolder viewHolder, int position, int i) {
        BaseModuleTopView baseModuleTopView = viewHolder.topView;
        ModuleTopConfig.Builder moduleTopBuilder = new ModuleTopConfig.Builder();
        moduleTopBuilder.setTitle(entity.getTitle());
        moduleTopBuilder.setShowTitle(entity.getShow_title());
        moduleTopBuilder.setDescStatus(entity.getDesc_status());
        moduleTopBuilder.setDescContent(entity.getDesc_content());
        moduleTopBuilder.setDescDirect(entity.getDirect());
        baseModuleTopView.setConfig(moduleTopBuilder.build());
        // Only the data is swapped; the holder's adapter, layout manager and pool stay the same
        // across rebinds.
        viewHolder.adapter.setData(entity.getItems(), i);
    }

    @Override
    public InfoFlowMasterEntity getData() {
        return entity;
    }


    @Override
    public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate(R.layout.item_module_master, parent, false), context, pool);
    }

    @Override
    public int getItemViewType(int position) {
        return 211;
    }

    /**
     * Static, so unlike an inner holder it holds no reference to the outer adapter; the context
     * and the pool must be passed in explicitly.
     */
    public static class MasterViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public BaseModuleTopView topView;
        public MasterRecommendAdapter adapter;

        public MasterViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            topView = (BaseModuleTopView) itemView.findViewById(R.id.top);
            adapter = new MasterRecommendAdapter(context);
            // The inner list takes the adapter's pool, so holders created by the same adapter
            // share recycled inner item views.
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }

}
