package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.BaseModuleTopView;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMasterEntity;

import e.b.a.a.b_2;
import e.b.a.a.j.h_2;
import shared.app.core.module.infoflow.common.top.ModuleTopConfig;

/**
 * A single-row module: a header plus a horizontal list driven by MasterRecommendAdapter.
 */
public class InfoFlowMasterAdapter extends QfModuleAdapter<InfoFlowMasterEntity, InfoFlowMasterAdapter.MasterViewHolder> {

    public Context context;

    /**
     * getItemCount returns this field. The constructor sets it to 1, and since it is public, a
     * caller can change how many rows are reported.
     */
    public int itemCount = 0;

    /**
     * Created once in the constructor and returned by every a() call, unlike the module adapters
     * that make a new h_2 each time.
     */
    public b_2 layoutHelper;
    /**
     * Built from the constructor's context and reused by every onCreateViewHolder call.
     */
    public LayoutInflater inflater;

    public InfoFlowMasterEntity entity;

    public RecyclerView.RecycledViewPool pool;

    public InfoFlowMasterAdapter(final Context context, InfoFlowMasterEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.layoutHelper = new h_2();
        this.itemCount = 1;
        this.entity = entity;
        this.pool = pool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public b_2 a() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
    

    @Override
    public void c(@NonNull MasterViewHolder viewHolder, int position, int i) {
        BaseModuleTopView baseModuleTopView = viewHolder.topView;
        ModuleTopConfig.Builder moduleTopBuilder = new ModuleTopConfig.Builder();
        moduleTopBuilder.title(entity.getTitle());
        moduleTopBuilder.showTitle(entity.getShow_title());
        moduleTopBuilder.descStatus(entity.getDesc_status());
        moduleTopBuilder.descContent(entity.getDesc_content());
        moduleTopBuilder.direct(entity.getDirect());
        baseModuleTopView.setConfig(moduleTopBuilder.build());
        // Only the items and i reach the nested adapter. The list itself was already set up in the
        // holder's constructor.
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

    /**
     * A constant view type. onCreateViewHolder does not read viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 211;
    }

    /**
     * Static, so context and pool are passed in rather than read from the outer adapter.
     */
    public static class MasterViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public BaseModuleTopView topView;
        public MasterRecommendAdapter adapter;

        public MasterViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // R.id.top must be a BaseModuleTopView, or this cast throws ClassCastException.
            topView = (BaseModuleTopView) itemView.findViewById(R.id.top);
            adapter = new MasterRecommendAdapter(context);
            // The nested list shares the caller's pool with every other list given the same
            // instance.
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
