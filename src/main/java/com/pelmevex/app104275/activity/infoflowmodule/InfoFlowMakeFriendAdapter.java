/*
 * Shows the make-friend module as one row: a classic header over a horizontal RecyclerView filled
 * by MakeFriendAdapter. Unlike the hot video module, each FriendViewHolder builds its inner list,
 * layout manager and adapter once. Each bind only refreshes the header config and pushes the
 * entity's items into the existing adapter. The view pool given to the constructor is attached to
 * every holder's inner RecyclerView.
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
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.pelmevex.app104275.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMakeFriendEntity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;

public class InfoFlowMakeFriendAdapter extends QfModuleAdapter<InfoFlowMakeFriendEntity, InfoFlowMakeFriendAdapter.FriendViewHolder> {

    public Context context;

    public InfoFlowMakeFriendEntity entity;

    /**
     * Set as the recycled view pool of every inner RecyclerView this adapter creates. It must be
     * assigned before onCreateViewHolder runs, and the constructor ensures that.
     */
    public RecyclerView.RecycledViewPool pool;

    public InfoFlowMakeFriendAdapter(Context context, InfoFlowMakeFriendEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.entity = entity;
        this.pool = pool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 218;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_new_module_template, parent, false));
    }

    @Override
    public void onBindViewHolderWithOffset(@NonNull FriendViewHolder holder, int position, int i) {
        BaseModuleTopView baseModuleTopView = holder.topView;
        ModuleTopConfig.Builder moduleTopBuilder = new ModuleTopConfig.Builder();
        moduleTopBuilder.setTitle(entity.getTitle());
        moduleTopBuilder.setShowTitle(entity.getShow_title());
        moduleTopBuilder.setDescStatus(entity.getDesc_status());
        moduleTopBuilder.setDescContent(entity.getDesc_content());
        moduleTopBuilder.setDescDirect(entity.getDirect());
        baseModuleTopView.setConfig(moduleTopBuilder.build());
        // setData receives the offset i along with the items. Only the data is replaced; the same
        // adapter instance stays in place across rebinds.
        holder.adapter.setData(entity.getItems(), i);
    }

    @Override
    public InfoFlowMakeFriendEntity getData() {
        return entity;
    }

    /**
     * This is an inner (non-static) class because its constructor reads the outer adapter's
     * context and pool, so each holder keeps a reference to the adapter that created it.
     */
    public class FriendViewHolder extends BaseViewHolder {
        public RecyclerView recyclerView;
        public ClassicModuleTopView topView;
        public MakeFriendAdapter adapter;

        public FriendViewHolder(View itemView) {
            super(itemView);
            topView = (ClassicModuleTopView) getView(R.id.top);
            recyclerView = (RecyclerView) getView(R.id.rv_normal);
            // Sharing the pool lets inner item views be recycled across all holders that use this
            // pool, rather than each inner list keeping its own.
            recyclerView.setRecycledViewPool(pool);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MakeFriendAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }
}
